/*
 * Covers the business-context DTO and the hash lookup messages. It checks how the DTO normalizes
 * its values, how it lists them by order field, and how a details response is keyed by bctx hash.
 */
package obvizo.orders.orderhash;

import static obvizo.orders.OrderFieldDTOs.OrderField.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static testutil.Json.roundTrip;

import java.util.List;
import java.util.Map;

import obvizo.orders.orderhash.OrderBctxHashDTOs.*;
import obvizo.orders.orderhash.OrderHashDTOs.OrderItemBctxHash;

import org.junit.jupiter.api.Test;

class OrderBctxHashTest {

    @Test
    void capitalizesACopyOfTheBctx() {
        // The expected result shows each value trimmed and upper-cased. For example, " h&m"
        // becomes "H&M", " e1 " becomes "E1" and "Red" becomes "RED".
        assertEquals(new OrderBctxDTO("H&M", "ST1", "PO-1", "E1", "TOP", "RED", "M"),
            new OrderBctxDTO(" h&m", "st1 ", "po-1", " e1 ", "top", "Red", "m").capitalize());
    }

    @Test
    void listsValuesByFieldLeavingOutANullErpAndRefusingAFieldItDoesNotHold() {
        OrderBctxDTO bctx = new OrderBctxDTO("H&M", "ST1", "PO-1", null, "TOP", "RED", "M");
        // ERP is requested but its value is null, so it is left out of the map rather than mapped
        // to null. Map equality ignores the order in which the fields were requested.
        assertEquals(Map.of(BUYER, "H&M", COLOR, "RED", SIZE, "M"), bctx.valueAsStrByOrderField(List.of(BUYER, ERP, COLOR, SIZE)));
        // SEASON is not one of the fields this DTO holds, so asking for it throws instead of being
        // skipped.
        assertThrows(IllegalStateException.class, () -> bctx.valueAsStrByOrderField(List.of(SEASON)));
    }

    @Test
    void readsAndWritesDetailsByBctxHashes() throws Exception {
        roundTrip("{\"account_id\": \"ACC1\", \"bctx_hashes\": [\"b1\", \"b2\"]}", OrderItemDetailsByBctxHashesRequest.class);
        OrderItemDetailsByBctxHashesResponse response = roundTrip("""
            {"order_item_details_by_bctx_hashes": {"b1": {"bctx_hash": "b1", "order_item_id": "OID1", "otl_id": "OTL1",
                                                         "opl_id": "OPL1", "order_color_level_hash": "c1"}}}""",
            OrderItemDetailsByBctxHashesResponse.class);
        // The response map is keyed by OrderItemBctxHash, so the lookup with a newly built "b1"
        // depends on that type's value equality. order_item_id is read into an id object, not kept
        // as a bare string.
        assertEquals("OID1", response.getOrderItemDetailsByBctxHashes().get(new OrderItemBctxHash("b1")).getOrderItemId().getId());
    }
}
