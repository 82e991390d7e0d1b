/*
 * Immutable, JSON-mapped value classes that carry order data in two forms: per-OPL order details,
 * and allocation requests and responses across factories, plus quantity, status and order-item
 * lookups keyed by OTL or OPL ids. Lombok generates the getters, the all-args constructors and the
 * builders, and @NonNull fields throw NullPointerException when set to null. @Jacksonized makes
 * Jackson deserialize through each builder, so the same null checks apply to incoming JSON. An
 * allocation request names an account, OPL ids and factory ids. The response nests OPL headers,
 * then order items, then per-factory quantities.
 */
package obvizo.orders.opldtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NonNull;
import lombok.Value;
import lombok.extern.jackson.Jacksonized;

import n_planning_tool_dtos.AccountDTOs;
import utils.serialization.DateTimeSerializationUtils;

import obvizo.orders.ids.OPLIds;
import obvizo.orders.ids.OTLIds;
import obvizo.orders.ids.OrderItemIds;
import obvizo.orders.orderhash.OrderHashDTOs;
import obvizo.orders.orderstatus.OrderStatusDTOs;
import obvizo.orders.ordertype.OrderTypeDTOs;

import org.joda.time.DateTime;

public interface OPLDTOs {
    @Value
    @AllArgsConstructor
    @Builder(toBuilder = true)
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Jacksonized
    class OPLToOrderDetails {

        /**
         * A missing or null value here fails both at build time and during deserialization,
         * because Jackson goes through the builder.
         */
        @NonNull
        OPLIds.OPLId oplId;
        @NonNull
        OPLIds.UserOPLId userOPLId;
        @NonNull
        OTLIds.OTLId otlId;

        @NonNull
        String productType;

        @NonNull
        String buyer;

        @NonNull
        String style;

        @NonNull
        String season;

        String erp;

        String po;

        String color;

        @NonNull
        OrderTypeDTOs.TypeOfOrder typeOfOrder;

        /**
         * A primitive field is never null, so NON_NULL always writes it, and it reads as 0.0 when
         * absent from the input.
         */
        double smv;

        @NonNull
        @JsonSerialize(using = DateTimeSerializationUtils.DateTimeAsEpochSerializer.class)
        @JsonDeserialize(using = DateTimeSerializationUtils.DateTimeFromEpochDeserializer.class)
        DateTime minDeliveryDate;

        @NonNull
        @JsonSerialize(using = DateTimeSerializationUtils.DateTimeAsEpochSerializer.class)
        @JsonDeserialize(using = DateTimeSerializationUtils.DateTimeFromEpochDeserializer.class)
        DateTime maxDeliveryDate;

        /**
         * Each entry is one order item of this OPL, and minDeliveryDate and maxDeliveryDate sit
         * alongside these per-item delivery dates.
         */
        @NonNull
        List<OrderDetailsDTO> orderItemAndQtyDetails;

    }


    /**
     * Shared by OPLToOrderDetails and, wrapped, by OrderItemAndAllocatedQtyDetailsDTO, so a field
     * change here alters both payloads.
     */
    @Value
    @AllArgsConstructor
    @Builder(toBuilder = true)
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Jacksonized
    class OrderDetailsDTO {

        @NonNull
        OrderItemIds.BaseOrderItemId orderItemId;

        @NonNull
        OrderHashDTOs.OrderColorLevelHash orderColorLevelHash;

        @NonNull
        OrderHashDTOs.OrderItemBctxHash orderItemBctxHash;

        /**
         * Here po is required, while the po on the OPL headers is nullable.
         */
        @NonNull
        String po;

        String erp; //This could be null

        @NonNull
        String destination;

        @NonNull
        @JsonSerialize(using = DateTimeSerializationUtils.DateTimeAsEpochSerializer.class)
        @JsonDeserialize(using = DateTimeSerializationUtils.DateTimeFromEpochDeserializer.class)
        DateTime deliveryDate;
        /**
         * The int quantities default to 0 when omitted from JSON and are always serialized.
         */
        double tolerance;
        int orderQty;
        int shippableQty;

    }


    @Value
    @AllArgsConstructor
    @Builder
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Jacksonized
    class OPLToAllocationsRequestDTO {

        @NonNull
        AccountDTOs.AccountId accountId;

        @NonNull
        OPLIds.OPLId oplId;

        @NonNull
        List<AccountDTOs.FactoryId> factoryIds;

    }

    /**
     * Batch form of OPLToAllocationsRequestDTO, taking a list of OPL ids instead of one.
     */
    @Value
    @AllArgsConstructor
    @Builder
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Jacksonized
    class OPLsToAllocationsRequestDTO {

        @NonNull
        AccountDTOs.AccountId accountId;

        @NonNull
        List<OPLIds.OPLId> oplIds;

        @NonNull
        List<AccountDTOs.FactoryId> factoryIds;

    }

    /**
     * Wraps one OPLToAllocationsResponseDTO for each returned OPL under the snake-case key
     * oplAllocations written as opl_allocations.
     */
    @Value
    @AllArgsConstructor
    @Builder
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Jacksonized
    class OPLsToAllocationsResponseDTO {

        @NonNull
        List<OPLToAllocationsResponseDTO> oplAllocations;
    }

    /**
     * Same header fields as OPLToOrderDetails, but its item list carries per-factory allocations
     * instead of bare order details.
     */
    @Value
    @AllArgsConstructor
    @Builder
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Jacksonized
    class OPLToAllocationsResponseDTO {

        @NonNull
        OPLIds.OPLId oplId;

        @NonNull
        OPLIds.UserOPLId userOPLId;

        @NonNull
        OTLIds.OTLId otlId;

        @NonNull
        String productType;

        @NonNull
        String buyer;

        @NonNull
        String style;

        @NonNull
        String season;

        String erp;

        String po;

        String color;

        @NonNull
        OrderTypeDTOs.TypeOfOrder typeOfOrder;

        double smv;

        @NonNull
        @JsonSerialize(using = DateTimeSerializationUtils.DateTimeAsEpochSerializer.class)
        @JsonDeserialize(using = DateTimeSerializationUtils.DateTimeFromEpochDeserializer.class)
        DateTime minDeliveryDate;

        @NonNull
        @JsonSerialize(using = DateTimeSerializationUtils.DateTimeAsEpochSerializer.class)
        @JsonDeserialize(using = DateTimeSerializationUtils.DateTimeFromEpochDeserializer.class)
        DateTime maxDeliveryDate;

        @NonNull
        List<OrderItemAndAllocatedQtyDetailsDTO> orderItemAndAllocatedQtyDetails;
    }

    /**
     * Pairs one order item with its split across factories. Its own property names stay camelCase
     * even inside a snake-case parent.
     */
    @Value
    @AllArgsConstructor
    @Builder(toBuilder = true)
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Jacksonized
    class OrderItemAndAllocatedQtyDetailsDTO {

        @NonNull
        OrderDetailsDTO orderItemDetails;

        @NonNull
        List<FactoryAndAllocatedQtyDetailsDTO> allocations;

    }

    /**
     * One factory's share of an order item.
     */
    @Value
    @AllArgsConstructor
    @Builder(toBuilder = true)
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Jacksonized
    class FactoryAndAllocatedQtyDetailsDTO {

        @NonNull
        AccountDTOs.FactoryId factoryId;

        int orderQty;
        int shippableQty;

        /**
         * actualsQty is a long, while the other quantities are int.
         */
        long actualsQty;
    }

    @Value
    @AllArgsConstructor
    @Builder(toBuilder = true)
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Jacksonized
    class OPLQtyDetailsByOTLIdsResponse {

        Map<OTLIds.OTLId, OPLQtyInfoByOTLId> oplQtyInfoByOTLId;
    }

    @Value
    @AllArgsConstructor
    @Builder(toBuilder = true)
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Jacksonized
    class OrderStatusByOTLIdResponse {

        @NonNull
        Map<OTLIds.OTLId, OrderStatusDTOs.OrderStatus> otlIdToOrderStatusMap;
    }

    @Value
    @AllArgsConstructor
    @JsonIgnoreProperties(ignoreUnknown = true)
    @Builder(toBuilder = true)
    @Jacksonized
    class OPLQtyInfoByOTLId {
        @NonNull
        OTLIds.OTLId otlId;
        @NonNull
        OTLIds.UserOTLId userOTLId;
        /**
         * Nullable and unchecked, so readers must handle null as well as an empty list.
         */
        List<OPLQtyInfo> oplQtyInfoList;
    }

    /**
     * Per-OPL quantities within one OTL. Both quantities default to 0 when absent.
     */
    @Value
    @AllArgsConstructor
    @Builder(toBuilder = true)
    @Jacksonized
    @JsonIgnoreProperties(ignoreUnknown = true)
    class OPLQtyInfo {
        @NonNull
        OPLIds.OPLId oplId;
        @NonNull
        OPLIds.UserOPLId userOPLId;

        int orderQty;
        int shippableQty;
    }

    @Value
    @AllArgsConstructor
    @Builder(toBuilder = true)
    @JsonIgnoreProperties(ignoreUnknown = true)
    @Jacksonized
    class GetOrderItemsByOPLIdResponseDTO {

        List<OrderItemIds.BaseOrderItemId> orderItemIds;
    }

}
