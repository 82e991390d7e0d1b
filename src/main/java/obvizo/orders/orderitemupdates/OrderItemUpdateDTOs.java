/*
 * Defines immutable JSON-mapped records for an account's order item and for a change to one, which
 * pairs a previous and a current snapshot of it. Lombok generates the constructors, getters and
 * builders, and Jackson deserializes through those builders. Unknown JSON properties are ignored,
 * and null fields are left out when writing. Date-time fields are written and read as epoch values
 * through the shared serializer pair.
 */
package obvizo.orders.orderitemupdates;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NonNull;
import lombok.Value;

import n_planning_tool_dtos.AccountDTOs;

import obvizo.orders.ids.OPLIds;
import obvizo.orders.ids.OTLIds;
import obvizo.orders.ids.OrderItemIds;
import obvizo.orders.orderhash.OrderHashDTOs;
import obvizo.orders.ordertype.OrderTypeDTOs;

import org.joda.time.DateTime;

import utils.serialization.DateTimeSerializationUtils;

public interface OrderItemUpdateDTOs {

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Value
    @Builder
    @AllArgsConstructor
    @JsonDeserialize(builder = AccountOrderItemDTO.AccountOrderItemDTOBuilder.class)
    class AccountOrderItemDTO
    {
        @NonNull
        private AccountDTOs.AccountId accountId;
        @NonNull
        private OrderItemIds.VersionedOrderItemId versionedOrderItemId;
        @NonNull
        private OTLIds.OTLId otlId;
        @NonNull
        private OTLIds.UserOTLId userOTLId;
        @NonNull
        private OPLIds.OPLId oplId;
        @NonNull
        private OPLIds.UserOPLId userOPLId;
        @NonNull
        private OrderHashDTOs.OrderItemBctxHash orderItemBctxHash;
        @NonNull
        private String buyer;
        @NonNull
        private String style;
        @NonNull
        private String season;
        private String erp;
        @NonNull
        private String po;
        @NonNull
        private String color;
        @NonNull
        private String size;
        @NonNull
        private String productType;
        /**
         * smv, qty and tolerance are primitives, so an absent JSON value becomes 0 and NON_NULL
         * never drops them from output.
         */
        private double smv;
        private int qty;
        private double tolerance;
        @NonNull
        @JsonSerialize(using = DateTimeSerializationUtils.DateTimeAsEpochSerializer.class)
        @JsonDeserialize(using = DateTimeSerializationUtils.DateTimeFromEpochDeserializer.class)
        private DateTime deliveryDate;
        @JsonSerialize(using = DateTimeSerializationUtils.DateTimeAsEpochSerializer.class)
        @JsonDeserialize(using = DateTimeSerializationUtils.DateTimeFromEpochDeserializer.class)
        private DateTime orderDate;
        @NonNull
        private String destination;
        private String shipmentMode;
        @NonNull
        private OrderTypeDTOs.TypeOfOrder typeOfOrder;
        @NonNull
        @JsonSerialize(using = DateTimeSerializationUtils.DateTimeAsEpochSerializer.class)
        @JsonDeserialize(using = DateTimeSerializationUtils.DateTimeFromEpochDeserializer.class)
        private DateTime updatedAt;
        /**
         * Boxed so that an absent flag stays null, distinct from false, and is omitted when
         * serialized.
         */
        private Boolean deleted;

        /**
         * Declared so the Jackson annotations attach to the Lombok builder; the empty prefix
         * matches its setter names, such as accountId(...).
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class AccountOrderItemDTOBuilder {
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Value
    @Builder
    @AllArgsConstructor
    @JsonDeserialize(builder = AccountOrderItemUpdateDTO.AccountOrderItemUpdateDTOBuilder.class)
    class AccountOrderItemUpdateDTO {
        /**
         * old is nullable and is dropped from the JSON when null, while latest is always required.
         */
        AccountOrderItemDTO old;
        @NonNull
        AccountOrderItemDTO latest;

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class AccountOrderItemUpdateDTOBuilder {
        }
    }
}
