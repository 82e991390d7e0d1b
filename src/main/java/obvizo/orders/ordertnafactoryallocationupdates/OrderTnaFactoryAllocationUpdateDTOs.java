/*
 * Holds one update of the factories allocated to an OTLId within an account, exchanged as JSON
 * through a Lombok builder. Every field may be null, and null fields are left out when
 * serializing.
 */
package obvizo.orders.ordertnafactoryallocationupdates;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;

import lombok.Builder;
import lombok.Value;

import n_planning_tool_dtos.AccountDTOs.AccountId;
import n_planning_tool_dtos.AccountDTOs.FactoryId;

import obvizo.orders.ids.OTLIds.OTLId;

import org.joda.time.DateTime;

import utils.serialization.DateTimeSerializationUtils;

public interface OrderTnaFactoryAllocationUpdateDTOs {

    @Value
    @Builder
    @JsonIgnoreProperties (ignoreUnknown = true)
    @JsonInclude (JsonInclude.Include.NON_NULL)
    @JsonDeserialize (builder = OrderTnaFactoryAllocationUpdateDTO.OrderTnaFactoryAllocationUpdateDTOBuilder.class)
    public class OrderTnaFactoryAllocationUpdateDTO {
        private final AccountId accountId;
        private final OTLId otlId;
        private final List<FactoryId> allocatedFactories;
        // updatedAt is sent as an epoch number and read back through the matching deserializer, so
        // both sides must use the same epoch unit.
        @JsonSerialize (using = DateTimeSerializationUtils.DateTimeAsEpochSerializer.class)
        @JsonDeserialize (using = DateTimeSerializationUtils.DateTimeFromEpochDeserializer.class)
        private final DateTime updatedAt;

        // Unknown JSON properties are skipped here as well as on the class. Without a naming
        // strategy, keys must match the camelCase field names.
        @JsonIgnoreProperties (ignoreUnknown = true)
        @JsonPOJOBuilder (withPrefix = "", buildMethodName = "build")
        public static class OrderTnaFactoryAllocationUpdateDTOBuilder {
        }
    }

}
