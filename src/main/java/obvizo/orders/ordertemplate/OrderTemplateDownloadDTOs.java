/*
 * Describes a request to download an order template as an immutable value, built through its
 * Lombok builder and read from snake_case JSON. The instance method flattens the request into one
 * string per order field. The static helpers list which fields a template covers: first the
 * order-level fields, then the product-type-level ones.
 */
package obvizo.orders.ordertemplate;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.Builder;
import lombok.NonNull;
import lombok.Value;

import obvizo.orders.OrderFieldDTOs.OrderField;
import obvizo.orders.ordertype.OrderTypeDTOs.TypeOfOrder;
import obvizo.producttype.ProductTypeDTOs.ProductTypeInfoDTO;

public interface OrderTemplateDownloadDTOs {
    @Value
    @Builder
    @JsonInclude (JsonInclude.Include.NON_NULL)
    @JsonNaming (PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonDeserialize (builder = OrderTemplateDownloadRequestDTO.OrderTemplateDownloadRequestDTOBuilder.class)
    public class OrderTemplateDownloadRequestDTO {
        // Lombok's @NonNull makes the builder's build throw a NullPointerException when any of
        // these five values is missing, so JSON lacking one of them fails to deserialize.
        @NonNull private final TypeOfOrder typeOfOrder;
        @NonNull private final String buyer;
        @NonNull private final String season;
        @NonNull private final String style;
        @NonNull private final List<ProductTypeInfoDTO> productTypes;

        // Product types and their SMVs are joined in the same list order, so the nth entry of each
        // string belongs to the same product type. For two product types A and B and delimiter
        // "|", PRODUCT_TYPE becomes "A|B", and SMV holds A's value, then "|", then B's. An empty
        // list yields an empty string for both.
        public Map<OrderField,String> orderFieldsToValuesAsStr (final String productTypeDelimiter) {
            final Map<OrderField,String> orderFieldsToValues = new HashMap<>();
            orderFieldsToValues.put(OrderField.TYPE_OF_ORDER, typeOfOrder.toString());
            orderFieldsToValues.put(OrderField.BUYER, buyer);
            orderFieldsToValues.put(OrderField.SEASON, season);
            orderFieldsToValues.put(OrderField.STYLE, style);
            final String productTypesStr = productTypes.stream()
                    .map(ProductTypeInfoDTO::getProductType)
                    .collect(Collectors.joining(productTypeDelimiter));
            final String smvStr = productTypes.stream()
                    .map(p -> String.valueOf(p.getSmv()))
                    .collect(Collectors.joining(productTypeDelimiter));
            orderFieldsToValues.put(OrderField.PRODUCT_TYPE, productTypesStr);
            orderFieldsToValues.put(OrderField.SMV, smvStr);
            return orderFieldsToValues;
        }

        // Arrays.asList returns a fixed-size list, so callers cannot add or remove from it.
        public static List<OrderField> getOrderFieldsWithoutProductTypeRelated () {
            return Arrays.asList(
                    OrderField.TYPE_OF_ORDER,
                    OrderField.BUYER,
                    OrderField.STYLE,
                    OrderField.SEASON
            );
        }

        // The result is a new modifiable list on each call, ordered as the order-level fields
        // followed by PRODUCT_TYPE_LEVEL_ORDER_FIELDS.
        public static List<OrderField> getOrderFields () {
            return Stream.concat(
                    getOrderFieldsWithoutProductTypeRelated().stream(),
                    OrderField.PRODUCT_TYPE_LEVEL_ORDER_FIELDS.stream()
            ).collect(Collectors.toList());
        }

        // With an empty prefix, Jackson calls builder methods named after the fields, and
        // snake_case keys such as type_of_order map onto them.
        @JsonNaming (PropertyNamingStrategy.SnakeCaseStrategy.class)
        @JsonPOJOBuilder (withPrefix = "", buildMethodName = "build")
        public static class OrderTemplateDownloadRequestDTOBuilder {
        }
    }
}
