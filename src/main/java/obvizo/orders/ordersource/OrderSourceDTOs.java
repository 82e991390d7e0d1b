/*
 * Defines the order source values and two immutable JSON DTOs that carry them. OrderSourceDTO
 * wraps a single source, and OrderSourceConfigurationRequestDTO pairs one with a Source. Both are
 * built by Lombok builders that Jackson uses for snake_case deserialization, and both reject null
 * fields.
 */
package obvizo.orders.ordersource;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NonNull;
import lombok.Value;

import obvizo.source.Source;

public interface OrderSourceDTOs {

    enum OrderSource {
        ORDER_UPLOAD("ORDER_UPLOAD"),
        ERP_INTEGRATION("ERP_INTEGRATION");

        @JsonValue
        final String asString;

        OrderSource(String asString) {
            this.asString = asString;
        }

        /**
         * Returns asString, which for both constants equals name(), so logging and string
         * concatenation show the same text as the JSON.
         */
        @Override
        public String toString() {
            return asString;
        }
    }


    @Builder
    @Value
    @AllArgsConstructor
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonDeserialize(builder = OrderSourceDTO.OrderSourceDTOBuilder.class)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    class OrderSourceDTO {
        /**
         * Null is rejected by the generated constructor, so a JSON body without an order_source
         * key fails at build().
         */
        @NonNull
        private final OrderSource orderSource;

        /**
         * Unlike OPLDetails, this builder does not ignore unknown properties, so extra JSON keys
         * fail deserialization unless the ObjectMapper disables FAIL_ON_UNKNOWN_PROPERTIES.
         */
        @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class OrderSourceDTOBuilder {
        }
    }

    @Builder
    @Value
    @AllArgsConstructor
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonDeserialize(builder = OrderSourceConfigurationRequestDTO.OrderSourceConfigurationRequestDTOBuilder.class)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    class OrderSourceConfigurationRequestDTO {
        @NonNull
        private final OrderSource orderSource;

        /**
         * Both fields are required; build() throws NullPointerException if either order_source or
         * source is absent.
         */
        @NonNull
        private final Source source;

        /**
         * This builder also lacks ignoreUnknown, so by default any key other than order_source and
         * source makes reading fail.
         */
        @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class OrderSourceConfigurationRequestDTOBuilder {
        }
    }
}
