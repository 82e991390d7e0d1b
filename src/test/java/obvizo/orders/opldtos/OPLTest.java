/*
 * Round-trip tests of OPL messages: OPL to order details, allocation requests and responses,
 * quantity and status summaries, order item ids by OPL, and OPLDetails. HEAD and ORDER_ITEM are
 * JSON fragments spliced into several messages. ORDER_ITEM uses camelCase keys even where the
 * surrounding response uses snake_case, so these cases also cover mixed naming between nested
 * levels.
 */
package obvizo.orders.opldtos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static testutil.Json.roundTrip;

import obvizo.orders.opldtos.OPLDTOs.*;
import obvizo.orders.orders.OPLInfoDTOs.OPLDetails;

import org.junit.jupiter.api.Test;

class OPLTest {

    /**
     * HEAD has no braces, so it is joined into an object after other snake_case keys; its two
     * delivery dates are epoch milliseconds.
     */
    private static final String HEAD = """
        "product_type": "TOP", "buyer": "H&M", "style": "ST1", "season": "SS27", "erp": "E1", "po": "PO-1",
        "color": "RED", "type_of_order": "BULK", "smv": 12.5,
        "min_delivery_date": 1798070400000, "max_delivery_date": 1798156800000""";
    private static final String ORDER_ITEM = """
        {"orderItemId": "OID1", "orderColorLevelHash": "c1", "orderItemBctxHash": "b1", "po": "PO-1", "erp": "E1",
         "destination": "UK", "deliveryDate": 1798070400000, "tolerance": 2.5, "orderQty": 100, "shippableQty": 90}""";

    @Test
    void readsAndWritesOPLToOrderDetailsWithEpochDates() throws Exception {
        OPLToOrderDetails details = roundTrip("""
            {"oplId": "OPL1", "userOPLId": "U-OPL-1", "otlId": "OTL1", "productType": "TOP", "buyer": "H&M",
             "style": "ST1", "season": "SS27", "erp": "E1", "po": "PO-1", "color": "RED", "typeOfOrder": "BULK",
             "smv": 12.5, "minDeliveryDate": 1798070400000, "maxDeliveryDate": 1798156800000,
             "orderItemAndQtyDetails": [""" + ORDER_ITEM + "]}", OPLToOrderDetails.class);
        // The nested item's delivery date is read as a date object that keeps the epoch
        // millisecond value it was given.
        assertEquals(1798070400000L, details.getOrderItemAndQtyDetails().get(0).getDeliveryDate().getMillis());
    }

    @Test
    void readsAndWritesAllocationsQtyStatusItemAndDetailsMessages() throws Exception {
        roundTrip("""
            {"account_id": "ACC1", "opl_id": "OPL1", "factory_ids": ["F1", "F2"]}""", OPLToAllocationsRequestDTO.class);
        roundTrip("""
            {"account_id": "ACC1", "opl_ids": ["OPL1", "OPL2"], "factory_ids": ["F1"]}""", OPLsToAllocationsRequestDTO.class);
        // Joined from pieces so that the outer response uses snake_case while orderItemDetails
        // holds the camelCase ORDER_ITEM, and each allocation carries per-factory order, shippable
        // and actuals quantities.
        roundTrip("{\"opl_allocations\": [{\"opl_id\": \"OPL1\", \"user_oplid\": \"U-OPL-1\", \"otl_id\": \"OTL1\", " + HEAD
            + ", \"order_item_and_allocated_qty_details\": [{\"orderItemDetails\": " + ORDER_ITEM + """
            , "allocations": [{"factoryId": "F1", "orderQty": 60, "shippableQty": 55, "actualsQty": 12}]}]}]}""",
            OPLsToAllocationsResponseDTO.class);
        roundTrip("""
            {"oplQtyInfoByOTLId": {"OTL1": {"otlId": "OTL1", "userOTLId": "U-1", "oplQtyInfoList": [
              {"oplId": "OPL1", "userOPLId": "U-OPL-1", "orderQty": 100, "shippableQty": 90}]}}}""",
            OPLQtyDetailsByOTLIdsResponse.class);
        // Order statuses are lower-case strings such as in_progress and closed, keyed by OTL id.
        roundTrip("{\"otlIdToOrderStatusMap\": {\"OTL1\": \"in_progress\", \"OTL2\": \"closed\"}}", OrderStatusByOTLIdResponse.class);
        roundTrip("{\"orderItemIds\": [\"OID1\", \"OID2\"]}", GetOrderItemsByOPLIdResponseDTO.class);
        roundTrip("""
            {"opl_id": "OPL1", "user_oplid": "U-OPL-1", "otl_id": "OTL1", "product_type": "TOP", "buyer": "H&M",
             "style": "ST1", "pos": ["PO-1"], "delivery_date": 1798070400000, "order_status": "completed"}""", OPLDetails.class);
    }
}
