/*
 * Defines immutable JSON payloads for an order-progress exchange: a request naming an account, an
 * OTL id and factory ids, and a response carrying order and shippable quantity totals plus a
 * per-color breakdown. Jackson builds each type through its Lombok builder, using snake_case
 * property names and ignoring unknown JSON fields.
 */
package obvizo.orders.tna;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NonNull;
import lombok.Value;

import n_planning_tool_dtos.AccountDTOs;

import obvizo.orders.ids.OTLIds;

public interface TnaOrderProgressDTOs {

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(value = PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonDeserialize(builder = TnaOrderProgressRequestDTO.TnaOrderProgressRequestDTOBuilder.class)
    @Value
    @Builder
    @AllArgsConstructor
    class TnaOrderProgressRequestDTO{
        @NonNull
        AccountDTOs.AccountId accountId;
        @NonNull
        OTLIds.OTLId otlId;
        /**
         * An empty list passes the null check; only a missing or null factory_ids is rejected.
         */
        @NonNull
        List<AccountDTOs.FactoryId> factoryIds;

        /**
         * Jackson reads naming and prefix settings from the builder class itself, so these
         * annotations map snake_case keys such as otl_id onto unprefixed builder methods like
         * otlId(...).
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonNaming(value = PropertyNamingStrategy.SnakeCaseStrategy.class)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class TnaOrderProgressRequestDTOBuilder {
        }
    }


    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(value = PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonDeserialize(builder = TnaOrderProgressResponseDTO.TnaOrderProgressResponseDTOBuilder.class)
    @Value
    @Builder
    @AllArgsConstructor
    class TnaOrderProgressResponseDTO{
        @NonNull
        OTLIds.OTLId otlId;
        /**
         * Primitive quantities get no null check; a key absent from the JSON leaves the builder's
         * default of 0.
         */
        long totalOrderQty;
        long totalShippableQty;
        @NonNull
        List<ColorWiseQtyDTO> colorWiseQtyInfo;

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonNaming(value = PropertyNamingStrategy.SnakeCaseStrategy.class)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class TnaOrderProgressResponseDTOBuilder {
        }
    }


    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(value = PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonDeserialize(builder = ColorWiseQtyDTO.ColorWiseQtyDTOBuilder.class)
    @Value
    @Builder
    @AllArgsConstructor
    class ColorWiseQtyDTO{
        @NonNull
        String color;
        /**
         * Absent quantity keys here also become 0, while a missing color is rejected.
         */
        long orderQty;
        long shippableQty;

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonNaming(value = PropertyNamingStrategy.SnakeCaseStrategy.class)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class ColorWiseQtyDTOBuilder {
        }
    }
}
