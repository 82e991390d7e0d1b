/*
 * Immutable, snake_case JSON carrier for an OPL's details. Lombok generates the constructor,
 * getters and builder, and Jackson reads JSON through that builder rather than a constructor. Null
 * fields are left out when writing.
 */
package obvizo.orders.orders;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NonNull;
import lombok.Value;

import obvizo.orders.ids.OPLIds;
import obvizo.orders.ids.OTLIds;
import obvizo.orders.orderstatus.OrderStatusDTOs;

import org.joda.time.DateTime;

import utils.serialization.DateTimeSerializationUtils;

public interface OPLInfoDTOs {

    @Builder
    @Value
    @AllArgsConstructor
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonDeserialize(builder = OPLDetails.OPLDetailsBuilder.class)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonIgnoreProperties(ignoreUnknown = true)
    class OPLDetails {
        @NonNull private OPLIds.OPLId oplId;
        @NonNull private OPLIds.UserOPLId userOPLId;
        @NonNull private OTLIds.OTLId otlId;
        @NonNull private String productType;
        @NonNull private String buyer;
        @NonNull private String style;
        /**
         * The list may be empty but not null.
         */
        @NonNull private List<String> pos;

        /**
         * The date is written as an epoch number by the custom serializer and read back by the
         * matching deserializer, so both sides must agree on that form.
         */
        @JsonSerialize(using = DateTimeSerializationUtils.DateTimeAsEpochSerializer.class)
        @JsonDeserialize(using = DateTimeSerializationUtils.DateTimeFromEpochDeserializer.class)
        @NonNull
        private DateTime deliveryDate;

        @NonNull private OrderStatusDTOs.OrderStatus orderStatus;

        /**
         * The builder is left empty so that Lombok fills it in. withPrefix "" lets Jackson call
         * setter methods named exactly like the fields, snake_case maps the JSON keys to them, and
         * ignoreUnknown on the builder makes extra keys harmless during reading.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class OPLDetailsBuilder {
        }
    }

}
