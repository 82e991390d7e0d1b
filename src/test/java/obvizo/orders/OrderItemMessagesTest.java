/*
 * Round-trip tests of order item messages: details looked up by order ids, pairs of item updates,
 * colour level info, the tna factory allocation update, and the tna order progress request and
 * response. Each case hands a JSON literal and the target class to roundTrip. The first case also
 * checks that a date given as epoch milliseconds keeps that same value. Most messages use
 * camelCase keys, while the two TnaOrderProgress DTOs use snake_case.
 */
package obvizo.orders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static testutil.Json.roundTrip;

import obvizo.orders.ids.OrderItemIds.BaseOrderItemId;
import obvizo.orders.ordercolorlevel.OrderColorLevelInfoDTOs.*;
import obvizo.orders.orderdetails.OrderItemDetailsDTOs.*;
import obvizo.orders.orderitemupdates.OrderItemUpdateDTOs.AccountOrderItemUpdateDTO;
import obvizo.orders.ordertnafactoryallocationupdates.OrderTnaFactoryAllocationUpdateDTOs.OrderTnaFactoryAllocationUpdateDTO;
import obvizo.orders.tna.TnaOrderProgressDTOs.*;

import org.junit.jupiter.api.Test;

class OrderItemMessagesTest {

    /**
     * One full order item, used as both the old and the latest side of an update; dates are epoch
     * milliseconds, qty is whole, and smv and tolerance carry fractions.
     */
    private static final String ITEM = """
        {"accountId": "ACC1", "versionedOrderItemId": "OID1_2", "otlId": "OTL1", "userOTLId": "U-1", "oplId": "OPL1",
         "userOPLId": "U-OPL-1", "orderItemBctxHash": "b1", "buyer": "H&M", "style": "ST1", "season": "SS27", "erp": "E1",
         "po": "PO-1", "color": "RED", "size": "M", "productType": "TOP", "smv": 12.5, "qty": 100, "tolerance": 2.5,
         "deliveryDate": 1798070400000, "orderDate": 1795478400000, "destination": "UK", "shipmentMode": "SEA",
         "typeOfOrder": "BULK", "updatedAt": 1795564800000, "deleted": false}""";

    @Test
    void readsAndWritesOrderItemDetailsByIdsWithEpochDates() throws Exception {
        OrderItemDetailsByIdsResponse response = roundTrip("""
            {"orderItemDetailsByOrderIds": {"OID1": {"accountId": "ACC1", "otlId": "OTL1", "oplId": "OPL1",
              "versionedOrderItemId": "OID1_2", "deliveryDate": 1798070400000, "qty": 100, "smv": 12.5}}}""",
            OrderItemDetailsByIdsResponse.class);
        // The response map is keyed by BaseOrderItemId, so the lookup builds one from the same
        // "OID1" text and relies on the id's equality.
        assertEquals(1798070400000L, response.getOrderItemDetailsByOrderIds().get(new BaseOrderItemId("OID1")).getDeliveryDate().getMillis());
        roundTrip("{\"accountId\": \"ACC1\", \"orderIds\": [\"OID1\", \"OID2\"]}", OrderItemDetailsByIdsRequest.class);
    }

    @Test
    void readsAndWritesUpdateColourLevelAndTnaMessages() throws Exception {
        // The replace turns version 2 into version 3 in the latest copy only, so the two sides
        // differ just in their versioned id.
        roundTrip("{\"old\": " + ITEM + ", \"latest\": " + ITEM.replace("OID1_2", "OID1_3") + "}", AccountOrderItemUpdateDTO.class);
        roundTrip("{\"accountId\": \"ACC1\", \"otlId\": \"OTL1\", \"colorLevelHashes\": [\"c1\"]}", OrderColorLevelInfoByColorHashesRequestDTO.class);
        roundTrip("""
            {"accountId": "ACC1", "otlId": "OTL1", "colorLevelInfoByColorHashMap": {"c1": {
              "accountId": "ACC1", "orderItemColorHash": "c1", "buyer": "H&M", "style": "ST1", "po": "PO-1", "erp": "E1",
              "productType": "TOP", "color": "RED", "orderItemIdAndSizeLevelInfoList": [
                {"orderItemId": "OID1", "orderItemBctxHash": "b1", "size": "M", "deliveryDate": 1798070400000, "qty": 100}]}}}""",
            OrderColorLevelInfoByColorHashesResponseDTO.class);
        // This update carries only ids, a plain list of factory strings and an epoch millisecond
        // timestamp.
        roundTrip("""
            {"accountId": "ACC1", "otlId": "OTL1", "allocatedFactories": ["F1", "F2"], "updatedAt": 1795564800000}""",
            OrderTnaFactoryAllocationUpdateDTO.class);
        roundTrip("{\"account_id\": \"ACC1\", \"otl_id\": \"OTL1\", \"factory_ids\": [\"F1\"]}", TnaOrderProgressRequestDTO.class);
        roundTrip("""
            {"otl_id": "OTL1", "total_order_qty": 100, "total_shippable_qty": 90,
             "color_wise_qty_info": [{"color": "RED", "order_qty": 100, "shippable_qty": 90}]}""", TnaOrderProgressResponseDTO.class);
    }
}
