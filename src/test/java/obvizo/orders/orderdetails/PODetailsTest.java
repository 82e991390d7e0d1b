/*
 * Checks that the purchase-order details DTOs read and write JSON with the same field names a
 * calling service uses. One test reads a listing, converts it to its view DTO and checks that the
 * view writes back to the original JSON. The other test round-trips each request and response
 * message (view, quantities, edit and delete) through the shared mapper. The test data never
 * changes, so the tests can run in any order.
 */
package obvizo.orders.orderdetails;

import static testutil.Json.MAPPER;
import static testutil.Json.assertJson;
import static testutil.Json.roundTrip;

import obvizo.orders.orderdetails.PODetailsDTOs.*;

import org.junit.jupiter.api.Test;

class PODetailsTest {

    /**
     * This is a JSON member, not a whole object. It is spliced between the account_id member and a
     * text block that starts with a comma, so the joined string forms one object.
     */
    private static final String SOURCE = "\"source\": {\"source_type\": \"planning-app\", \"source_id\": \"S1\"}";

    @Test
    void turnsAPOListingIntoItsView() throws Exception {
        String listing = """
            {"otl_id": "OTL1",
             "field_info": [{"order_field_key_info": {"key": "po", "display_name": "PO"},
                             "edit_info": {"editable": true, "input_type": "INPUT", "input_sub_type": "text"}}],
             "orders": [{"id": "p1", "fields": {"po": "PO-1", "qty": 100}}]}""";
        // assertJson compares parsed trees, so member order and whitespace do not matter. The test
        // passes only if toPoDetailsListingViewDTO keeps every listing field, including the nested
        // edit_info and the free-form fields map, under its original name.
        assertJson(listing, MAPPER.readValue(listing, PODetailsListingDTO.class).toPoDetailsListingViewDTO());
    }

    @Test
    void readsAndWritesTheViewQuantityEditAndDeleteMessages() throws Exception {
        roundTrip("""
            {"account_id": "ACC1", "request": {"otl_id": "OTL1"}, "role": "planner", "factory_ids": ["F1"]}""",
            PODetailsViewRequestDTO.class);
        roundTrip("""
            {"account_id": "ACC1", "request": {"otl_id": "OTL1", "id": "p1"}}""", ColorToSizeWiseQuantitiesRequestDTO.class);
        roundTrip("""
            {"id": "p1", "sizes": ["S", "M"],
             "color_to_size_wise_quantities": [{"color": "RED", "qty_by_size": {"S": 10, "M": 20}, "qty": 30}]}""",
            ColorToSizeWiseQuantitiesResponseDTO.class);
        // An example of how the pieces join: "{\"account_id\": \"ACC1\", " then SOURCE then ",
        // \"request\": {...}}" closes the outer object. The fields map mixes a plain string with a
        // date-like string, and both must come back unchanged.
        roundTrip("{\"account_id\": \"ACC1\", " + SOURCE + """
            , "request": {"otl_id": "OTL1", "id": "p1", "fields": {"po": "PO-2", "delivery_date": "2026-12-24"}}}""",
            POItemEditRequestDTO.class);
        roundTrip("{\"account_id\": \"ACC1\", " + SOURCE + """
            , "request": {"otl_id": "OTL1", "ids": ["p1", "p2"]}}""", POItemsDeleteRequestDTO.class);
        roundTrip("{\"account_id\": \"ACC1\", " + SOURCE + """
            , "request": {"otl_id": "OTL1", "id": "p1", "color_to_quantities": [{"color": "RED", "qty": 30}]}}""",
            ColorLevelQuantitiesEditRequestDTO.class);
        roundTrip("{\"account_id\": \"ACC1\", " + SOURCE + """
            , "request": {"otl_id": "OTL1", "id": "p1",
                          "color_to_size_wise_quantities": [{"color": "RED", "size_to_quantities": [{"size": "S", "qty": 10}]}]}}""",
            AddEditColorsAndSizesRequestDTO.class);
    }
}
