/*
 * Checks that order quantity DTOs merge by adding their values, with empty() acting as the
 * starting value. It also checks that allocated-quantity details round-trip as JSON and expose
 * their color hash paired with the color-level fields.
 */
package obvizo.orders.qty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static testutil.Json.roundTrip;

import obvizo.orders.orderhash.OrderHashDTOs.OrderColorLevelMinusProductTypeHash;
import obvizo.orders.qty.OrderQuantityDTOS.*;

import org.junit.jupiter.api.Test;

class OrderQuantityTest {

    @Test
    void mergesQuantities() {
        OrderToQuantityDTO quantities = new OrderToQuantityDTO(100, 90, 10, 50);
        // Merging into empty() gives back an equal value, so empty() is the identity for merge.
        assertEquals(quantities, OrderToQuantityDTO.empty().merge(quantities));
        // Merge adds field by field. For example, 100+100=200, 90+90=180, 10+10=20 and 50+50=100.
        assertEquals(new OrderToQuantityDTO(200, 180, 20, 100), quantities.merge(quantities));
        // (1,1) merged with (2,1) gives (3,2). Merging empty() afterwards leaves that result
        // unchanged.
        assertEquals(new OrderToAllocatedQuantityDTO(3, 2),
            new OrderToAllocatedQuantityDTO(1, 1).merge(new OrderToAllocatedQuantityDTO(2, 1)).merge(OrderToAllocatedQuantityDTO.empty()));
    }

    @Test
    void readsAllocatedQuantityDetailsAndTheirColourDetails() throws Exception {
        // order_fields are k/v pairs whose values mix numbers and strings. The factory-wise
        // quantities nest a quantities object, and all of it must write back unchanged.
        OTLToAllocatedQuantityDetails details = roundTrip("""
            {"otl_id": "OTL1", "orders": [{
               "base_order_item_id": "OID1", "otl_id": "OTL1", "opl_id": "OPL1", "bctx_hash": "b1",
               "color_level_minus_product_type_hash": "c1", "pre_color_bctx_minus_pthash": "p1", "pt_group_hash": "g1",
               "color_level_minus_ptbctx_order_fields": [{"k": "color", "v": "RED"}],
               "order_fields": [{"k": "qty", "v": 100}, {"k": "delivery_date", "v": "2026-12-24"}],
               "factory_wise_quantities": [{"factory_id": "F1", "quantities": {"order_qty": 60, "shippable_qty": 50}}],
               "total_order_qty": 100}]}""", OTLToAllocatedQuantityDetails.class);
        OrderItemToAllocatedQuantityDetails item = details.getOrders().get(0);
        // The color hash and bctx details are built from color_level_minus_product_type_hash
        // together with the color-level field list, not from the other hashes on the item.
        assertEquals(new ColorHashAndBctxDetails(new OrderColorLevelMinusProductTypeHash("c1"), item.getColorLevelMinusPTBctxOrderFields()),
            item.getColorHashAndBctxDetails());
    }
}
