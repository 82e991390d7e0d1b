/*
 * Immutable Lombok value objects describing order items at color level, with per-size details,
 * plus a request and a response that look up that color-level info by color hash. Each class is
 * built through a Lombok builder, and Jackson deserializes it through that same builder while
 * ignoring unknown JSON fields. The request sends an account, an OTL id and a set of color-level
 * hashes. The response maps color-level hashes to color-level info, and each info holds its order
 * items' sizes, delivery dates and quantities.
 */
package obvizo.orders.ordercolorlevel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NonNull;
import lombok.Value;

import n_planning_tool_dtos.AccountDTOs;

import obvizo.orders.ids.OTLIds;
import obvizo.orders.ids.OrderItemIds;
import obvizo.orders.orderhash.OrderHashDTOs;

import org.joda.time.DateTime;

import utils.serialization.DateTimeSerializationUtils;

public interface OrderColorLevelInfoDTOs {
    @Value
    @Builder
    @AllArgsConstructor
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonDeserialize(builder = OrderItemColorLevelInfoDTO.OrderItemColorLevelInfoDTOBuilder.class)
    class OrderItemColorLevelInfoDTO {
        AccountDTOs.AccountId accountId;

        OrderHashDTOs.OrderColorLevelHash orderItemColorHash;

        String buyer;

        String style;

        String po;

        String erp;

        String productType;

        String color;

        /**
         * One entry per order item of this color, carrying that item's size, delivery date and
         * quantity.
         */
        List<OrderItemIdAndSizeLevelInfo> orderItemIdAndSizeLevelInfoList;

        /**
         * The empty prefix makes Jackson call Lombok's builder setters, which are named exactly
         * like the JSON properties and have no "with" prefix.
         */
        @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "")
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class OrderItemColorLevelInfoDTOBuilder { }
    }

    @Value
    @Builder
    @AllArgsConstructor
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonDeserialize(builder = OrderItemIdAndSizeLevelInfo.OrderItemIdAndSizeLevelInfoBuilder.class)
    class OrderItemIdAndSizeLevelInfo {
        OrderItemIds.BaseOrderItemId orderItemId;

        OrderHashDTOs.OrderItemBctxHash orderItemBctxHash;

        String size;

        /**
         * Lombok's null check makes the constructor, and so the builder's build(), throw
         * NullPointerException when no delivery date is set; in JSON the date travels as epoch
         * time.
         */
        @NonNull
        @JsonSerialize(using = DateTimeSerializationUtils.DateTimeAsEpochSerializer.class)
        @JsonDeserialize(using = DateTimeSerializationUtils.DateTimeFromEpochDeserializer.class)
        DateTime deliveryDate;

        /**
         * Being a primitive, a quantity missing from the JSON becomes 0 rather than null.
         */
        int qty;

        @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "")
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class OrderItemIdAndSizeLevelInfoBuilder {
            /**
             * Lombok does not generate a setter that already exists, so this method is the one
             * Jackson calls, and the epoch deserializer applies to it.
             */
            @JsonDeserialize(using = DateTimeSerializationUtils.DateTimeFromEpochDeserializer.class)
            public OrderItemIdAndSizeLevelInfoBuilder deliveryDate(@NonNull final DateTime deliveryDate) {
                this.deliveryDate = deliveryDate;
                return this;
            }
        }
    }

    @Value
    @Builder
    @AllArgsConstructor
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonDeserialize(builder = OrderColorLevelInfoByColorHashesRequestDTO.OrderColorLevelInfoByColorHashesRequestDTOBuilder.class)
    class OrderColorLevelInfoByColorHashesRequestDTO {
        @NonNull
        AccountDTOs.AccountId accountId;

        @NonNull
        OTLIds.OTLId otlId;

        /**
         * As a Set, duplicate hashes collapse into one entry, judged by the hash type's equality.
         */
        @NonNull
        Set<OrderHashDTOs.OrderColorLevelHash> colorLevelHashes;

        @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "")
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class OrderColorLevelInfoByColorHashesRequestDTOBuilder { }
    }

    @Value
    @Builder
    @AllArgsConstructor
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonDeserialize(builder = OrderColorLevelInfoByColorHashesResponseDTO.OrderColorLevelInfoByColorHashesResponseDTOBuilder.class)
    class OrderColorLevelInfoByColorHashesResponseDTO {
        @NonNull
        AccountDTOs.AccountId accountId;

        @NonNull
        OTLIds.OTLId otlId;

        @NonNull
        Map<OrderHashDTOs.OrderColorLevelHash, OrderItemColorLevelInfoDTO> colorLevelInfoByColorHashMap;

        @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "")
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class OrderColorLevelInfoByColorHashesResponseDTOBuilder { }
    }
}
