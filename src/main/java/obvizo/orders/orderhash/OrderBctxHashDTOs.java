/*
 * Immutable Lombok value types grouped in one interface: the seven context fields of an order
 * item, a hash paired with a raw string, and a request and response for looking up order item
 * details by context hash. Each type is read from JSON through its Lombok builder. The request,
 * response and details types use snake_case property names, ignore unknown properties and leave
 * out null fields when written.
 */
package obvizo.orders.orderhash;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NonNull;
import lombok.Value;

import n_planning_tool_dtos.AccountDTOs;

import obvizo.orders.OrderFieldDTOs;
import obvizo.orders.ids.OPLIds;
import obvizo.orders.ids.OTLIds;
import obvizo.orders.ids.OrderItemIds;

public interface OrderBctxHashDTOs {

   @Value
   @Builder
   @AllArgsConstructor
   @JsonDeserialize(builder = OrderItemBctxHashAndRawString.OrderItemBctxHashAndRawStringBuilder.class)
   class OrderItemBctxHashAndRawString {
      OrderHashDTOs.OrderItemBctxHash hash;
      String rawString;

      /**
       * The empty prefix lets Jackson call builder methods named after the fields, as Lombok
       * generates them, and then build().
       */
      @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "")
      public static class OrderItemBctxHashAndRawStringBuilder {}
   }


   @Value
   @Builder
   @AllArgsConstructor
   @JsonDeserialize(builder = OrderBctxDTO.OrderBctxDTOBuilder.class)
   class OrderBctxDTO {
      @NonNull
      String buyer;
      @NonNull
      String style;
      @NonNull
      String po;
      String erp;
      @NonNull
      String productType;
      @NonNull
      String color;
      @NonNull
      String size;

      /**
       * @return capitalized copy. The original object is not modified.
       **/
      public OrderBctxDTO capitalize() {
         // Trims, then upper-cases, each field, so " po-12 " becomes "PO-12". A null erp stays
         // null instead of failing on trim().
         return new OrderBctxDTO(
            buyer.trim().toUpperCase(),
            style.trim().toUpperCase(),
            po.trim().toUpperCase(),
            erp == null ? null : erp.trim().toUpperCase(),
            productType.trim().toUpperCase(),
            color.trim().toUpperCase(),
            size.trim().toUpperCase()
         );
      }

      /**
       * extract a map of orderField to value (string) from the DTO
       *
       * @param orderFields a List of orderFields whose values we want to extract.
       * @return a map of orderField to value
       **/
      public Map<OrderFieldDTOs.OrderField, String> valueAsStrByOrderField(List<OrderFieldDTOs.OrderField> orderFields) {
         // Folds the requested fields into a map. Each step copies the map instead of changing it,
         // so the shared empty identity map is never modified, and an empty list returns that
         // empty map.
         return
            orderFields
               .stream()
               .reduce(
                  new HashMap<>(),
                  (aggregate, f) -> {
                     String fromBctxHashDTO = switch (f) {
                        case STYLE -> style;
                        case BUYER -> buyer;
                        case PO -> po;
                        case ERP -> erp;
                        case PRODUCT_TYPE -> productType;
                        case COLOR -> color;
                        case SIZE -> size;
                        // An OrderField outside these seven fails the whole call instead of being
                        // skipped.
                        default -> throw new IllegalStateException("Unexpected value: " + f + " in bctxHash DTO");
                     };
                     // Only a null erp can reach this, so [PO, ERP] with no erp yields just
                     // {PO=po}. A field listed twice writes the same value again.
                     if (fromBctxHashDTO == null)
                        return aggregate;
                     HashMap<OrderFieldDTOs.OrderField, String> copy = new HashMap<>(aggregate);
                     copy.put(f, fromBctxHashDTO);
                     return copy;
                  },
                  (u, v) -> {
                     // Merges partial maps when the stream runs in parallel. On a shared key v's
                     // value wins, which holds the same value anyway.
                     HashMap<OrderFieldDTOs.OrderField, String> copy = new HashMap<>(u);
                     copy.putAll(v);
                     return copy;
                  }
               );
      }


      @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "")
      public static class OrderBctxDTOBuilder {}

   }

   @Value
   @Builder
   @AllArgsConstructor
   @JsonNaming(value = PropertyNamingStrategy.SnakeCaseStrategy.class)
   @JsonIgnoreProperties(ignoreUnknown = true)
   @JsonInclude(value = JsonInclude.Include.NON_NULL)
   @JsonDeserialize(builder = OrderItemDetailsByBctxHashesResponse.OrderItemDetailsByBctxHashesResponseBuilder.class)
   class OrderItemDetailsByBctxHashesResponse {
      Map<OrderHashDTOs.OrderItemBctxHash, OrderDetailsByBctxHashDTO> orderItemDetailsByBctxHashes;

      /**
       * Repeats the naming and unknown-property settings on the builder, since JSON is read
       * through the builder and not through the class itself.
       */
      @JsonIgnoreProperties(ignoreUnknown = true)
      @JsonNaming(value = PropertyNamingStrategy.SnakeCaseStrategy.class)
      @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "")
      public static class OrderItemDetailsByBctxHashesResponseBuilder {}
   }

   @Value
   @Builder
   @AllArgsConstructor
   @JsonNaming(value = PropertyNamingStrategy.SnakeCaseStrategy.class)
   @JsonIgnoreProperties(ignoreUnknown = true)
   @JsonInclude(value = JsonInclude.Include.NON_NULL)
   @JsonDeserialize(builder = OrderDetailsByBctxHashDTO.OrderDetailsByBctxHashDTOBuilder.class)
   class OrderDetailsByBctxHashDTO {
      /**
       * Under snake_case naming these are read and written as bctx_hash, order_item_id, otl_id,
       * opl_id and order_color_level_hash, and a null one is left out on output.
       */
      OrderHashDTOs.OrderItemBctxHash bctxHash;
      OrderItemIds.BaseOrderItemId orderItemId;
      OTLIds.OTLId otlId;
      OPLIds.OPLId oplId;
      OrderHashDTOs.OrderColorLevelHash orderColorLevelHash;

      @JsonIgnoreProperties(ignoreUnknown = true)
      @JsonNaming(value = PropertyNamingStrategy.SnakeCaseStrategy.class)
      @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "")
      public static class OrderDetailsByBctxHashDTOBuilder {}
   }

   @Value
   @Builder
   @AllArgsConstructor
   @JsonNaming(value = PropertyNamingStrategy.SnakeCaseStrategy.class)
   @JsonIgnoreProperties(ignoreUnknown = true)
   @JsonInclude(value = JsonInclude.Include.NON_NULL)
   @JsonDeserialize(builder = OrderItemDetailsByBctxHashesRequest.OrderItemDetailsByBctxHashesRequestBuilder.class)
   class OrderItemDetailsByBctxHashesRequest {
      @NonNull
      AccountDTOs.AccountId accountId;
      /**
       * Both fields must be present, so JSON missing account_id or bctx_hashes fails when the
       * builder builds.
       */
      @NonNull
      List<OrderHashDTOs.OrderItemBctxHash> bctxHashes;

      @JsonIgnoreProperties(ignoreUnknown = true)
      @JsonNaming(value = PropertyNamingStrategy.SnakeCaseStrategy.class)
      @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "")
      public static class OrderItemDetailsByBctxHashesRequestBuilder {}

   }
}
