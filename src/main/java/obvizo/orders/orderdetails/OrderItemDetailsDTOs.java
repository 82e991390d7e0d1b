/*
 * Holds the request and response types for fetching order item details by base order item id, plus
 * the details record returned for each item. Lombok makes each class immutable and gives it a
 * builder. Jackson reads each class through that builder and ignores unknown properties. A request
 * carries an account and a list of ids, and the response maps each base id to its details.
 */
package obvizo.orders.orderdetails;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NonNull;
import lombok.Value;

import n_planning_tool_dtos.AccountDTOs;

import obvizo.orders.ids.OPLIds;
import obvizo.orders.ids.OTLIds;
import obvizo.orders.ids.OrderItemIds;

import org.joda.time.DateTime;

import utils.serialization.DateTimeSerializationUtils;

public interface OrderItemDetailsDTOs {
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonDeserialize(builder = OrderItemDetailsDTO.OrderItemDetailsDTOBuilder.class)
    @Value
    @Builder
    @AllArgsConstructor
    class OrderItemDetailsDTO {
        @NonNull
        AccountDTOs.AccountId accountId;
        @NonNull
        OTLIds.OTLId otlId;
        @NonNull
        OPLIds.OPLId oplId;
        @NonNull
        OrderItemIds.VersionedOrderItemId versionedOrderItemId;
        /**
         * The DateTimeSerializationUtils pair handles this field in both directions, so reading
         * and writing stay in the same form.
         */
        @NonNull
        @JsonSerialize(using = DateTimeSerializationUtils.DateTimeAsEpochSerializer.class)
        @JsonDeserialize(using = DateTimeSerializationUtils.DateTimeFromEpochDeserializer.class)
        DateTime deliveryDate;
        int qty;
        double smv;

        /**
         * Lombok fills this builder. The annotations make Jackson call its setters by plain field
         * name and finish with build().
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "")
        public static class OrderItemDetailsDTOBuilder {
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize(builder = OrderItemDetailsByIdsRequest.OrderItemDetailsByIdsRequestBuilder.class)
    @Value
    @Builder
    @AllArgsConstructor
    class OrderItemDetailsByIdsRequest {
        @NonNull
        AccountDTOs.AccountId accountId;
        @NonNull
        List<OrderItemIds.BaseOrderItemId> orderIds;


        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "")
        public static class OrderItemDetailsByIdsRequestBuilder {
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonDeserialize(builder = OrderItemDetailsByIdsResponse.OrderItemDetailsByIdsResponseBuilder.class)
    @Value
    @Builder
    @AllArgsConstructor
    class OrderItemDetailsByIdsResponse {
        Map<OrderItemIds.BaseOrderItemId, OrderItemDetailsDTO> orderItemDetailsByOrderIds;

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "")
        public static class OrderItemDetailsByIdsResponseBuilder {
        }
    }
}
