/*
 * Tests of order allocation DTOs: filtering a colour level's allocations by split type, and round
 * trips of the bulk, view type, split view and colour level view messages. nonZeroAllocations
 * takes the split type; the cases show it reads allocated_qty under ABSOLUTE and percentage under
 * PERCENTAGE and drops entries whose value is zero. The view type response shows its flat quantity
 * keys gathered into one OrderToQuantityDTO per order.
 */
package obvizo.orders.orderallocation;

import static obvizo.orders.orderallocation.OrderAllocationDTOs.OrderQtySplitType.ABSOLUTE;
import static obvizo.orders.orderallocation.OrderAllocationDTOs.OrderQtySplitType.PERCENTAGE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static testutil.Json.MAPPER;
import static testutil.Json.roundTrip;

import java.util.List;
import java.util.stream.Collectors;

import n_planning_tool_dtos.AccountDTOs.FactoryId;

import obvizo.orders.OrderFieldDTOs.OrderField;
import obvizo.orders.OrderFieldDTOs.StringOFieldV;
import obvizo.orders.orderallocation.OrderAllocationDTOs.*;
import obvizo.orders.qty.OrderQuantityDTOS.OrderToQuantityDTO;

import org.junit.jupiter.api.Test;

class OrderAllocationTest {

    /**
     * Reduces allocations to their factory id strings in list order, so the assertions compare
     * plain lists.
     */
    private static List<String> factories(List<FactoryToAllocatedQtyRequestDTO> allocations) {
        return allocations.stream().map(a -> a.getFactoryId().getId()).collect(Collectors.toList());
    }

    @Test
    void readsAnAllocationRequestAndKeepsItsNonZeroAbsoluteAllocations() throws Exception {
        // F2 carries zero, so only F1 with 600 survives the ABSOLUTE filter.
        OrderAllocationRequestDTO dto = roundTrip("""
            {"account_id": "ACC1", "source": {"source_type": "planning-app", "source_id": "S1"},
             "request": {"otl_id": "OTL1234567890", "qty_split_type": "ABSOLUTE", "color_level_allocations": [
               {"color_hash": "c1", "factory_to_allocations": [
                 {"factory_id": "F1", "allocated_qty": 600}, {"factory_id": "F2", "allocated_qty": 0}]}]}}""",
            OrderAllocationRequestDTO.class);
        assertEquals(ABSOLUTE, dto.getRequest().getQtySplitType());
        assertEquals(List.of("F1"), factories(dto.getRequest().getColorLevelAllocations().get(0).nonZeroAllocations(ABSOLUTE)));
    }

    @Test
    void keepsTheNonZeroPercentages() throws Exception {
        // Read with MAPPER rather than roundTrip; these entries give only a percentage, and 0.0
        // counts as zero, so F2 with 40.5 is the only one kept.
        ColorLevelOrderAllocationDTO colour = MAPPER.readValue("""
            {"color_hash": "c1", "factory_to_allocations": [
              {"factory_id": "F1", "percentage": 0.0}, {"factory_id": "F2", "percentage": 40.5}]}""",
            ColorLevelOrderAllocationDTO.class);
        assertEquals(List.of("F2"), factories(colour.nonZeroAllocations(PERCENTAGE)));
    }

    @Test
    void readsAndWritesTheBulkViewAndSplitMessages() throws Exception {
        roundTrip("""
            {"account_id": "ACC1", "request": {"otl_ids": ["OTL1", "OTL2"], "factory_id": "F1"},
             "source": {"source_type": "planning-app", "source_id": "S1"}}""", OrdersBulkAllocationRequestDTO.class);
        roundTrip("""
            {"account_id": "ACC1", "request": {"otl_id": "OTL1", "order_allocation_view_type": "COLOR"},
             "role": "planner", "factory_ids": ["F1"]}""", OrderAllocationByViewTypeRequestDTO.class);
        // The order row mixes descriptive fields, a factory and a split percentage with four
        // quantities, and total_quantities repeats the quantity keys in another order.
        OrderAllocationByViewTypeResponseDTO byType = roundTrip("""
            {"header_info": [{"key": "color", "display_name": "Color"}],
             "orders": [{"destination": "UK", "color": "RED", "factory_id": "F1", "split_percentage": 60.5,
                         "qty": 100, "shippable_qty": 90, "planned_qty": 50, "produced_qty": 10}],
             "total_quantities": {"qty": 100, "shippable_qty": 90, "produced_qty": 10, "planned_qty": 50},
             "order_completely_allocated": false}""", OrderAllocationByViewTypeResponseDTO.class);
        // The JSON key qty maps to orderQty, so the row's four quantity keys come back as one
        // OrderToQuantityDTO equal to the one built here.
        assertEquals(OrderToQuantityDTO.builder().orderQty(100).shippableQty(90).plannedQty(50).producedQty(10).build(),
            byType.getOrders().get(0).getQuantities());
        roundTrip("""
            {"account_id": "ACC1", "request": {"otl_id": "OTL1", "factory_ids": ["F1", "F2"]},
             "role": "planner", "factory_ids": ["F1", "F2"]}""", CreateSplitViewRequestDTO.class);
        roundTrip("""
            {"account_id": "ACC1", "request": {"otl_id": "OTL1"}, "role": "planner", "factory_ids": ["F1"]}""",
            ColorLevelOrderAllocationViewRequestDTO.class);
        OrderAllocationViewResponseDTO view = roundTrip("""
            {"otl_id": "OTL1", "qty_split_type": "PERCENTAGE", "header_info": [{"key": "color", "display_name": "Color"}],
             "color_level_allocations": [{"color_hash": "c1", "fields": {"color": "RED", "smv": 12.5},
               "factory_to_allocations": [{"factory_id": "F1", "order_qty": 60, "percentage": 60.5}],
               "allocated_factories": ["F1"], "total_order_qty": 100}],
             "accessible_factories": ["F1", "F2"]}""", OrderAllocationViewResponseDTO.class);
        // fields is keyed by OrderField, so the "color" key becomes OrderField.COLOR and its value
        // a StringOFieldV.
        assertEquals(new StringOFieldV("RED"), view.getColorLevelAllocations().get(0).getFields().get(OrderField.COLOR));
    }
}
