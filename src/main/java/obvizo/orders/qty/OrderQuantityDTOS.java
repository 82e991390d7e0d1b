/*
 * Immutable, Jackson-mapped value types for order quantities, grouped under one interface. The
 * quantity records add up field by field through merge, and empty gives the zero value to start a
 * fold. Factory-wise records pair a factory id with one quantity record. Order-item details carry
 * ids, hashes, field lists and those factory-wise allocated quantities, and OTL details group
 * order-item details under one OTL id. Every type ignores unknown JSON properties and uses
 * snake_case names.
 */
package obvizo.orders.qty;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Value;
import lombok.extern.jackson.Jacksonized;

import n_planning_tool_dtos.AccountDTOs;

import obvizo.orders.OrderFieldDTOs;
import obvizo.orders.ids.OPLIds;
import obvizo.orders.ids.OTLIds;
import obvizo.orders.ids.OrderItemIds;
import obvizo.orders.orderhash.OrderHashDTOs;

public interface OrderQuantityDTOS {


    @Value
    @AllArgsConstructor
    @Builder(toBuilder = true)
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @Jacksonized
    class OrderToQuantityDTO {

        /**
         * The explicit name "qty" overrides the snake_case strategy, which would give "order_qty";
         * the other three explicit names equal what the strategy produces anyway.
         */
        @JsonProperty("qty")  int orderQty;
        @JsonProperty("shippable_qty") int shippableQty;
        @JsonProperty("produced_qty") int producedQty;
        @JsonProperty("planned_qty") int plannedQty;

        /**
         * Returns a new instance holding the field-wise sums and leaves both operands unchanged,
         * e.g. (5,3,2,1) merged with (1,1,0,0) gives (6,4,2,1). int addition wraps on overflow,
         * and a null argument throws NullPointerException.
         */
        public OrderToQuantityDTO merge(OrderToQuantityDTO oq) {
            return new OrderToQuantityDTO(this.orderQty + oq.orderQty,
                    this.shippableQty + oq.shippableQty,
                    this.producedQty + oq.producedQty,
                    this.plannedQty + oq.plannedQty);
        }

        /**
         * All zeros is the identity for merge, so this suits as the seed when reducing a list of
         * quantities.
         */
        public static OrderToQuantityDTO empty() {
            return new OrderToQuantityDTO(0,0,0,0);
        }
    }

    @Value
    @AllArgsConstructor
    @Builder
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @Jacksonized
    class OrderToAllocatedQuantityDTO {
        int orderQty;
        int shippableQty;

        /**
         * Same field-wise addition as OrderToQuantityDTO.merge, over just the two counts, e.g.
         * (4,2) plus (1,0) gives (5,2).
         */
        public OrderToAllocatedQuantityDTO merge(OrderToAllocatedQuantityDTO oq) {
            return new OrderToAllocatedQuantityDTO(this.orderQty + oq.orderQty,
                    this.shippableQty + oq.shippableQty);
        }

        public static OrderToAllocatedQuantityDTO empty() {
            return new OrderToAllocatedQuantityDTO(0,0);
        }
    }

    @Value
    @AllArgsConstructor
    @Builder
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @Jacksonized
    class FactoryWiseOrderToQuantityDTO {
        AccountDTOs.FactoryId factoryId;
        OrderToQuantityDTO quantities;
    }


    @Value
    @AllArgsConstructor
    @Builder
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @Jacksonized
    class FactoryWiseOrderToAllocatedQuantityDTO {
        AccountDTOs.FactoryId factoryId;
        OrderToAllocatedQuantityDTO quantities;
    }


    @Value
    @AllArgsConstructor
    @Builder(toBuilder = true)
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @Jacksonized
    class OrderItemToAllocatedQuantityDetails {
        OrderItemIds.BaseOrderItemId baseOrderItemId;
        OTLIds.OTLId otlId;
        OPLIds.OPLId oplId;

        OrderHashDTOs.OrderItemBctxHash bctxHash;
        OrderHashDTOs.OrderColorLevelMinusProductTypeHash colorLevelMinusProductTypeHash;
        OrderHashDTOs.OrderPreColorLevelMinusProductTypeHash preColorBctxMinusPTHash;
        OrderHashDTOs.OrderPTGroupHash ptGroupHash;

        List<OrderFieldDTOs.OFieldKV<? extends OrderFieldDTOs.OFieldV>> colorLevelMinusPTBctxOrderFields;
        List<OrderFieldDTOs.OFieldKV<? extends OrderFieldDTOs.OFieldV>> orderFields;
        List<FactoryWiseOrderToAllocatedQuantityDTO> factoryWiseQuantities;
        int totalOrderQty;

        @JsonIgnore
        public ColorHashAndBctxDetails getColorHashAndBctxDetails(){
            return new ColorHashAndBctxDetails(colorLevelMinusProductTypeHash, colorLevelMinusPTBctxOrderFields);
        }
    }


    @Value
    @AllArgsConstructor
    @Builder
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @Jacksonized
    class ColorHashAndBctxDetails {
        /**
         * Filled from colorLevelMinusProductTypeHash by
         * OrderItemToAllocatedQuantityDetails.getColorHashAndBctxDetails, under a shorter name.
         */
        OrderHashDTOs.OrderColorLevelMinusProductTypeHash colorHash;
        List<OrderFieldDTOs.OFieldKV<? extends OrderFieldDTOs.OFieldV>> colorLevelMinusPTBctxOrderFields;
    }

    @Value
    @AllArgsConstructor
    @Builder
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @Jacksonized
    class OTLToAllocatedQuantityDetails {
        OTLIds.OTLId otlId;
        List<OrderItemToAllocatedQuantityDetails> orders;
    }






}
