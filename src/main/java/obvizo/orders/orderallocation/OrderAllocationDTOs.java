/*
 * Defines the JSON wire types for allocating an order's quantities across factories. These include
 * requests that pair caller context (account, source or planning role, factory ids) with an inner
 * payload class, per-colour allocation lines, and the tables returned for allocation views. Every
 * class is an immutable Lombok value whose builder Jackson uses to deserialize. The builder reads
 * snake_case keys, skips unknown ones, and null fields are left out when writing. The split type
 * carried in an allocation request decides whether each factory line is read as an absolute
 * quantity or a percentage; nonZeroAllocations applies that choice. Each enum writes its stored
 * string through @JsonValue.
 */
package obvizo.orders.orderallocation;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NonNull;
import lombok.Value;

import n_planning_tool_dtos.AccountDTOs;
import n_planning_tool_dtos.PermissionDTOs;

import obvizo.orders.OrderFieldDTOs;
import obvizo.orders.ids.OTLIds;
import obvizo.orders.orderhash.OrderHashDTOs;
import obvizo.orders.orderlisting.OrderListingDTOs;
import obvizo.orders.otldtos.OTLDTOs;
import obvizo.orders.qty.OrderQuantityDTOS;
import obvizo.source.Source;
import obvizo.source.WithAccountId;
import obvizo.source.WithAccountIdAndSource;

import utils.serialization.OrderFieldSerializationUtils;

/**
 * Serves as a namespace: nested classes are implicitly public static, and the String field is
 * implicitly public static final.
 */
public interface OrderAllocationDTOs {


    @AllArgsConstructor
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @Builder(builderClassName = "OrderAllocationRequestDTOBuilder")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize(builder = OrderAllocationRequestDTO.OrderAllocationRequestDTOBuilder.class)
    @Value
    @JsonIgnoreProperties(ignoreUnknown = true)
    class OrderAllocationRequestDTO implements WithAccountIdAndSource{
        @NonNull AccountDTOs.AccountId accountId;
        @NonNull OrderAllocationRequestPDTO request;
        @NonNull Source source;

        /**
         * Lombok fills this empty builder in. The annotations here are what Jackson reads when it
         * builds through it: setters have no "with" prefix, build() finishes, keys are snake_case
         * and unknown keys are skipped.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class OrderAllocationRequestDTOBuilder {
        }
    }

    /**
     * Payload of a single allocation: which OTL, how to read the factory numbers, and one entry
     * per colour; all three are required.
     */
    @AllArgsConstructor
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @Builder(builderClassName = "OrderAllocationRequestPDTOBuilder")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize(builder = OrderAllocationRequestPDTO.OrderAllocationRequestPDTOBuilder.class)
    @Value
    @JsonIgnoreProperties(ignoreUnknown = true)
    class OrderAllocationRequestPDTO {
        @NonNull OTLIds.OTLId otlId;
        /**
         * Passed into ColorLevelOrderAllocationDTO.nonZeroAllocations to decide whether
         * allocatedQty or percentage is the meaningful field of each factory line.
         */
        @NonNull OrderQtySplitType qtySplitType;
        @NonNull List<ColorLevelOrderAllocationDTO> colorLevelAllocations;

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class OrderAllocationRequestPDTOBuilder {
        }
    }

    @AllArgsConstructor
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @Builder(builderClassName = "OrdersBulkAllocationRequestDTOBuilder")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize(builder = OrdersBulkAllocationRequestDTO.OrdersBulkAllocationRequestDTOBuilder.class)
    @Value
    @JsonIgnoreProperties(ignoreUnknown = true)
    class OrdersBulkAllocationRequestDTO implements WithAccountIdAndSource{
        AccountDTOs.AccountId accountId;
        OrdersBulkAllocationRequestPDTO request;
        Source source;

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class OrdersBulkAllocationRequestDTOBuilder {
        }
    }

    /**
     * Bulk payload: a list of OTL ids and one factory id, both optional.
     */
    @AllArgsConstructor
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @Builder(builderClassName = "OrdersBulkAllocationRequestPDTOBuilder")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize(builder = OrdersBulkAllocationRequestPDTO.OrdersBulkAllocationRequestPDTOBuilder.class)
    @Value
    @JsonIgnoreProperties(ignoreUnknown = true)
    class OrdersBulkAllocationRequestPDTO {
        List<OTLIds.OTLId> otlIds;
        AccountDTOs.FactoryId factoryId;

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class OrdersBulkAllocationRequestPDTOBuilder {
        }
    }


    /**
     * One factory's share in a view response. The factory id is required; quantity and percentage
     * are boxed so an absent value stays null and is dropped from JSON instead of being written as
     * 0.
     */
    @AllArgsConstructor
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @Builder(builderClassName = "FactoryToAllocatedQtyDTOBuilder")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize(builder = FactoryToAllocatedQtyDTO.FactoryToAllocatedQtyDTOBuilder.class)
    @Value
    @JsonIgnoreProperties(ignoreUnknown = true)
    class FactoryToAllocatedQtyDTO {
        @NonNull AccountDTOs.FactoryId factoryId;
        Integer orderQty;
        Double percentage;

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class FactoryToAllocatedQtyDTOBuilder {
        }
    }


    /**
     * Same text as the JSON name given to splitPercentage in OrderSplitByViewTypeResponseItemDTO,
     * so code can refer to that column by this constant.
     */
    String SPLIT_PERCENTAGE = "split_percentage";
    /**
     * How factory numbers in an allocation are read. The JSON text is asString, so renaming a
     * constant without its string keeps the wire value unchanged.
     */
    enum OrderQtySplitType {
        ABSOLUTE("ABSOLUTE"),
        PERCENTAGE("PERCENTAGE");
        private final String asString;
        OrderQtySplitType(String asString){
            this.asString =asString;
        }
        @Override
        @JsonValue
        public String toString(){
            return this.asString;
        }
    }

    /**
     * Single versus multiple factory allocation, written as its stored string like the other enums
     * here.
     */
    enum OrderFactoryAllocationType {
        SINGLE_FACTORY("SINGLE_FACTORY"),
        MULTIPLE_FACTORY("MULTIPLE_FACTORY");
        private final String asString;
        OrderFactoryAllocationType(String asString){
            this.asString =asString;
        }
        @Override
        @JsonValue
        public String toString(){
            return this.asString;
        }
    }

    /**
     * One colour's allocation request: the colour hash and one line per factory.
     */
    @AllArgsConstructor
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @Builder(builderClassName = "ColorLevelOrderAllocationDTOBuilder")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize(builder = ColorLevelOrderAllocationDTO.ColorLevelOrderAllocationDTOBuilder.class)
    @Value
    @JsonIgnoreProperties(ignoreUnknown = true)
    class ColorLevelOrderAllocationDTO {
        OrderHashDTOs.OrderColorLevelMinusProductTypeHash colorHash;
        List<FactoryToAllocatedQtyRequestDTO> factoryToAllocations;

        @JsonIgnore
        public List<FactoryToAllocatedQtyRequestDTO> nonZeroAllocations(OrderQtySplitType type){
            return factoryToAllocations.stream()
                    .filter(dto->{
                        switch(type){
                            // The null check must come first, because comparing the Integer with 0
                            // unboxes it and would throw on null; negative quantities pass the
                            // filter.
                            case ABSOLUTE: return dto.getAllocatedQty()!= null && dto.getAllocatedQty()!= 0;
                            // The comparison unboxes to double, so -0.0 is dropped along with 0.0,
                            // while NaN is kept.
                            case PERCENTAGE: return dto.getPercentage()!= null && dto.getPercentage()!= 0.0d;
                            // Not reached with the two current constants; a new constant added
                            // without a case here makes every call with it throw.
                            default :throw new IllegalStateException("Unexpected value: " + type);
                        }
                    })
                    .collect(Collectors.toList());
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class ColorLevelOrderAllocationDTOBuilder {
        }
    }

    /**
     * Request-side factory line. Its quantity field is allocatedQty, so the JSON key is
     * allocated_qty, whereas the view-side FactoryToAllocatedQtyDTO uses order_qty.
     */
    @AllArgsConstructor
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @Builder(builderClassName = "FactoryToAllocatedQtyRequestDTOBuilder")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize(builder = FactoryToAllocatedQtyRequestDTO.FactoryToAllocatedQtyRequestDTOBuilder.class)
    @Value
    @JsonIgnoreProperties(ignoreUnknown = true)
    class FactoryToAllocatedQtyRequestDTO {
        @NonNull AccountDTOs.FactoryId factoryId;
        Integer allocatedQty;
        Double percentage;

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class FactoryToAllocatedQtyRequestDTOBuilder {
        }
    }

    /**
     * Allocation screen for one OTL: split type, header fields, per-colour rows and the factories
     * the caller may allocate to; every field is required at build time.
     */
    @AllArgsConstructor
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @Builder(builderClassName = "OrderAllocationViewResponseDTOBuilder")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize(builder = OrderAllocationViewResponseDTO.OrderAllocationViewResponseDTOBuilder.class)
    @Value
    @JsonIgnoreProperties(ignoreUnknown = true)
    class OrderAllocationViewResponseDTO {
        @NonNull OTLIds.OTLId otlId;
        @NonNull OrderQtySplitType qtySplitType;
        @NonNull List<OrderListingDTOs.OrderFieldKeyInfoDTO> headerInfo;
        @NonNull List<ColorLevelOrderAllocationViewDTO> colorLevelAllocations;
        @NonNull List<AccountDTOs.FactoryId> accessibleFactories;

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class OrderAllocationViewResponseDTOBuilder {
        }
    }

    /**
     * Grouping a caller asks for when viewing an allocation, sent in
     * OrderAllocationByViewTypeRequestPDTO.
     */
    enum OrderAllocationViewType {
        DESTINATION("DESTINATION"),
        COLOR("COLOR"),
        QTY("QTY");
        private final String asString;
        OrderAllocationViewType(String asString){
            this.asString =asString;
        }
        @Override
        @JsonValue
        public String toString(){
            return this.asString;
        }
    }

    /**
     * View request carrying the caller's planning role and factory ids next to the payload; unlike
     * the allocation requests it has no source and implements WithAccountId.
     */
    @AllArgsConstructor
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @Builder(builderClassName = "OrderAllocationByViewTypeRequestDTOBuilder")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize(builder = OrderAllocationByViewTypeRequestDTO.OrderAllocationByViewTypeRequestDTOBuilder.class)
    @Value
    @JsonIgnoreProperties(ignoreUnknown = true)
    class OrderAllocationByViewTypeRequestDTO implements WithAccountId {
        @NonNull AccountDTOs.AccountId accountId;
        @NonNull OrderAllocationByViewTypeRequestPDTO request;
        @NonNull PermissionDTOs.PlanningRole role;
        @NonNull List<AccountDTOs.FactoryId> factoryIds;

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class OrderAllocationByViewTypeRequestDTOBuilder {
        }
    }

    /**
     * Which OTL to show and which grouping to apply; both are required.
     */
    @AllArgsConstructor
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @Builder(builderClassName = "OrderAllocationByViewTypeRequestPDTOBuilder")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize(builder = OrderAllocationByViewTypeRequestPDTO.OrderAllocationByViewTypeRequestPDTOBuilder.class)
    @Value
    @JsonIgnoreProperties(ignoreUnknown = true)
    class OrderAllocationByViewTypeRequestPDTO {
        @NonNull OTLIds.OTLId otlId;
        @NonNull OrderAllocationViewType orderAllocationViewType;

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class OrderAllocationByViewTypeRequestPDTOBuilder {
        }
    }

    /**
     * Grouped allocation table: column headers, one item per row, totals and a completion flag;
     * all are nullable and omitted when null.
     */
    @AllArgsConstructor
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @Builder(builderClassName = "OrderAllocationByViewTypeResponseDTOBuilder")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize(builder = OrderAllocationByViewTypeResponseDTO.OrderAllocationByViewTypeResponseDTOBuilder.class)
    @Value
    @JsonIgnoreProperties(ignoreUnknown = true)
    class OrderAllocationByViewTypeResponseDTO {
        List<TableHeader> headerInfo;
        List<OrderSplitByViewTypeResponseItemDTO> orders;
        OrderQuantityDTOS.OrderToQuantityDTO totalQuantities;
        /**
         * Boxed, so an unset flag is left out of the JSON rather than written as false.
         */
        Boolean orderCompletelyAllocated;

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class OrderAllocationByViewTypeResponseDTOBuilder {
        }
    }

    /**
     * One table column: the key matching a row property and the text shown for it.
     */
    @AllArgsConstructor
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @Builder(builderClassName = "TableHeaderBuilder")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize(builder = TableHeader.TableHeaderBuilder.class)
    @Value
    @JsonIgnoreProperties(ignoreUnknown = true)
    class TableHeader {
        String key;
        String displayName;

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class TableHeaderBuilder {
        }
    }

    /**
     * Pairs a split identifier with its quantity totals.
     */
    @AllArgsConstructor
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @Builder(builderClassName = "OrderSplitIdentifierAndQuantitiesDTOBuilder")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize(builder = OrderSplitIdentifierAndQuantitiesDTO.OrderSplitIdentifierAndQuantitiesDTOBuilder.class)
    @Value
    @JsonIgnoreProperties(ignoreUnknown = true)
    class OrderSplitIdentifierAndQuantitiesDTO{
        OrderSplitIdentifier identifier;
        OrderQuantityDTOS.OrderToQuantityDTO quantities;

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class OrderSplitIdentifierAndQuantitiesDTOBuilder {
        }
    }

    /**
     * Identifies one split row. Only factoryId is required; the explicit names match what
     * snake_case naming would produce, and a null destination or color is omitted on output.
     */
    @AllArgsConstructor
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @Builder(builderClassName = "OrderSplitIdentifierBuilder")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize(builder = OrderSplitIdentifier.OrderSplitIdentifierBuilder.class)
    @Value
    @JsonIgnoreProperties(ignoreUnknown = true)
    class OrderSplitIdentifier    {
        @JsonProperty("destination") String destination;
        @JsonProperty("color") String color;
        @JsonProperty("factory_id") @NonNull AccountDTOs.FactoryId factoryId;

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class OrderSplitIdentifierBuilder {
        }
    }

    /**
     * One row of a grouped table. toBuilder lets callers copy a row with changed values. The
     * numeric fields are primitives, so they default to 0 when the key is absent and are always
     * written despite NON_NULL.
     */
    @AllArgsConstructor
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @Builder(builderClassName = "OrderSplitByViewTypeResponseItemDTOBuilder", toBuilder = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize(builder = OrderSplitByViewTypeResponseItemDTO.OrderSplitByViewTypeResponseItemDTOBuilder.class)
    @Value
    @JsonIgnoreProperties(ignoreUnknown = true)
    class OrderSplitByViewTypeResponseItemDTO {
        @JsonProperty("destination") String destination;
        @JsonProperty("color") String color;
        @JsonProperty("factory_id") AccountDTOs.FactoryId factoryId;
        @JsonProperty("split_percentage") double splitPercentage;
        /**
         * Renamed to qty, so the JSON key is not the order_qty that snake_case would give.
         */
        @JsonProperty("qty") int orderQty;
        @JsonProperty("shippable_qty") int shippableQty;
        @JsonProperty("planned_qty") int plannedQty;
        @JsonProperty("produced_qty") int producedQty;

        @JsonIgnore
        public OrderQuantityDTOS.OrderToQuantityDTO getQuantities(){
            return new OrderQuantityDTOS.OrderToQuantityDTO(orderQty,shippableQty,producedQty,plannedQty);
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class OrderSplitByViewTypeResponseItemDTOBuilder {
        }
    }

    /**
     * Request for a split view, with the caller's role and factory ids; unlike the by-view request
     * it implements neither WithAccountId nor WithAccountIdAndSource.
     */
    @AllArgsConstructor
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @Builder(builderClassName = "CreateSplitViewRequestDTOBuilder")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize(builder = CreateSplitViewRequestDTO.CreateSplitViewRequestDTOBuilder.class)
    @Value
    @JsonIgnoreProperties(ignoreUnknown = true)
    class CreateSplitViewRequestDTO{
        @NonNull AccountDTOs.AccountId accountId;
        @NonNull CreateSplitViewRequestPDTO request;
        @NonNull PermissionDTOs.PlanningRole role;
        @NonNull List<AccountDTOs.FactoryId> factoryIds;

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class CreateSplitViewRequestDTOBuilder {
        }
    }

    /**
     * The OTL and the factories the split view is requested for; this list is separate from the
     * outer request's factoryIds.
     */
    @AllArgsConstructor
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @Builder(builderClassName = "CreateSplitViewRequestPDTOBuilder")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize(builder = CreateSplitViewRequestPDTO.CreateSplitViewRequestPDTOBuilder.class)
    @Value
    @JsonIgnoreProperties(ignoreUnknown = true)
    class CreateSplitViewRequestPDTO{
        @NonNull OTLIds.OTLId otlId;
        @NonNull List<AccountDTOs.FactoryId> factoryIds;

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class CreateSplitViewRequestPDTOBuilder {
        }
    }


    /**
     * One colour row of the allocation screen. It holds the colour hash, its order field values,
     * each factory's share, the factories already allocated and the colour's total quantity. The
     * total is primitive, so it is always written and is 0 when absent on read.
     */
    @AllArgsConstructor
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @Builder(builderClassName = "ColorLevelOrderAllocationViewDTOBuilder")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize(builder = ColorLevelOrderAllocationViewDTO.ColorLevelOrderAllocationViewDTOBuilder.class)
    @Value
    @JsonIgnoreProperties(ignoreUnknown = true)
    class ColorLevelOrderAllocationViewDTO {
        OrderHashDTOs.OrderColorLevelMinusProductTypeHash colorHash;
        /**
         * The map's keys are OrderField objects rather than strings, so reading goes through a
         * dedicated key-value deserializer; writing uses Jackson's default handling.
         */
        @JsonDeserialize(using = OrderFieldSerializationUtils.OrderFieldKVMapDeserializer.class)
        Map<OrderFieldDTOs.OrderField, OrderFieldDTOs.OFieldV> fields;
        List<FactoryToAllocatedQtyDTO> factoryToAllocations;
        List<AccountDTOs.FactoryId> allocatedFactories;
        int totalOrderQty;

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class ColorLevelOrderAllocationViewDTOBuilder {
        }
    }

    @AllArgsConstructor
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @Builder(builderClassName = "ColorLevelOrderAllocationViewRequestDTOBuilder")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize(builder = ColorLevelOrderAllocationViewRequestDTO.ColorLevelOrderAllocationViewRequestDTOBuilder.class)
    @Value
    @JsonIgnoreProperties(ignoreUnknown = true)
    class ColorLevelOrderAllocationViewRequestDTO {
        AccountDTOs.AccountId accountId;
        OTLDTOs.OTLIdDTO request;
        PermissionDTOs.PlanningRole role;
        List<AccountDTOs.FactoryId> factoryIds;

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class ColorLevelOrderAllocationViewRequestDTOBuilder {
        }
    }



}
