/*
 * Carries the JSON request body naming one order by its OTL id; Jackson reads snake_case keys
 * through the Lombok builder and ignores unknown properties.
 */
package obvizo.orders.otldtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import lombok.Builder;
import lombok.NonNull;
import lombok.Value;
import lombok.extern.jackson.Jacksonized;

import obvizo.orders.ids.OTLIds;

public interface OTLDTOs {
    /**
     * The request body that names one order by its OTL id.
     */
    @Value
    @Builder
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @Jacksonized
    class OTLIdDTO {
        /**
         * Lombok's null check makes building fail when otl_id is absent or null, so such a body is
         * rejected.
         */
        @NonNull
        OTLIds.OTLId otlId;
    }
}
