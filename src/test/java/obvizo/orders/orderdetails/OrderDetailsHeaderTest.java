/*
 * Tests that turn order detail header info into its view form, and round trips of the header
 * request and the OTL edit request. The view replaces each order field's typed kv with its bare
 * value and each edit info's kvs with a values list. The values keep only distinct entries in
 * first-seen order, so BULK, SAMPLE, BULK becomes BULK, SAMPLE. The second case shows that missing
 * ids and missing edit info stay absent in the view.
 */
package obvizo.orders.orderdetails;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static testutil.Json.MAPPER;
import static testutil.Json.assertJson;
import static testutil.Json.roundTrip;

import java.util.List;

import obvizo.orders.OrderFieldDTOs.StringOFieldV;
import obvizo.orders.orderdetails.OrderDetailsHeaderDTOs.*;

import org.junit.jupiter.api.Test;

class OrderDetailsHeaderTest {

    @Test
    void turnsHeaderInfoIntoItsViewWithTheDistinctEditValues() throws Exception {
        // Entries in product_type_info's header_info carry only key info and edit info with no kv,
        // while product_types hold flat values keyed by field name.
        OrderDetailHeaderInfoDTO info = MAPPER.readValue("""
            {"otl_id": "OTL1", "user_otl_id": "U-1",
             "type_of_order": {
               "order_field": {"order_field_key_info": {"key": "type_of_order", "display_name": "Type"},
                               "kv": {"k": "type_of_order", "v": "BULK"}},
               "edit_info": {"editable": true, "input_type": "DROPDOWN", "input_sub_type": "text", "kvs": [
                 {"k": "type_of_order", "v": "BULK"}, {"k": "type_of_order", "v": "SAMPLE"}, {"k": "type_of_order", "v": "BULK"}]}},
             "order_fields_info": [{
               "order_field": {"order_field_key_info": {"key": "delivery_date", "display_name": "Delivery"},
                               "kv": {"k": "delivery_date", "v": "2026-12-24"}},
               "edit_info": {"editable": false}}],
             "product_type_info": {
               "header_info": [{"order_field_key_info": {"key": "smv", "display_name": "SMV"},
                                "edit_info": {"editable": true, "input_type": "INPUT", "input_sub_type": "number"}}],
               "product_types": [{"product_type": "TOP", "smv": 12.5}]}}""", OrderDetailHeaderInfoDTO.class);
        // The distinct values are already available on the input's edit info, before any
        // conversion to the view.
        assertEquals(List.of(new StringOFieldV("BULK"), new StringOFieldV("SAMPLE")), info.getTypeOfOrder().getEditInfo().getValues());
        // The expected view keeps the key info but writes each value bare; the delivery date stays
        // as year-month-day text, and kvs becomes values.
        assertJson("""
            {"otl_id": "OTL1", "user_otl_id": "U-1",
             "type_of_order": {
               "order_field": {"order_field_key_info": {"key": "type_of_order", "display_name": "Type"}, "value": "BULK"},
               "edit_info": {"editable": true, "input_type": "DROPDOWN", "input_sub_type": "text", "values": ["BULK", "SAMPLE"]}},
             "order_fields_info": [{
               "order_field": {"order_field_key_info": {"key": "delivery_date", "display_name": "Delivery"}, "value": "2026-12-24"},
               "edit_info": {"editable": false}}],
             "product_type_info": {
               "header_info": [{"order_field_key_info": {"key": "smv", "display_name": "SMV"},
                                "edit_info": {"editable": true, "input_type": "INPUT", "input_sub_type": "number"}}],
               "product_types": [{"product_type": "TOP", "smv": 12.5}]}}""", info.toOrderDetailHeaderInfoViewDTO());
        // nonEditable gives an edit info with editable false, and its unset fields are left out of
        // the JSON.
        assertJson("{\"editable\": false}", OrderFieldEditInfoDTO.nonEditable());
    }

    @Test
    void turnsHeaderInfoWithoutEditInfoIntoItsView() throws Exception {
        // No otl ids and no edit_info anywhere; the conversion below still succeeds and writes
        // none of them.
        OrderDetailHeaderInfoDTO info = MAPPER.readValue("""
            {"type_of_order": {"order_field": {"order_field_key_info": {"key": "type_of_order", "display_name": "Type"},
                                               "kv": {"k": "type_of_order", "v": "BULK"}}},
             "order_fields_info": [],
             "product_type_info": {"header_info": [{"order_field_key_info": {"key": "smv", "display_name": "SMV"}}],
                                   "product_types": []}}""", OrderDetailHeaderInfoDTO.class);
        assertJson("""
            {"type_of_order": {"order_field": {"order_field_key_info": {"key": "type_of_order", "display_name": "Type"},
                                               "value": "BULK"}},
             "order_fields_info": [],
             "product_type_info": {"header_info": [{"order_field_key_info": {"key": "smv", "display_name": "SMV"}}],
                                   "product_types": []}}""", info.toOrderDetailHeaderInfoViewDTO());
    }

    @Test
    void readsAndWritesTheHeaderRequestAndTheOTLEditRequest() throws Exception {
        roundTrip("""
            {"account_id": "ACC1", "request": {"otl_id": "OTL1"}, "user_has_order_write_access": true}""",
            OrderDetailHeaderRequestDTO.class);
        // The edit request's fields map mixes value types, a string, a date as text and a
        // fractional tolerance, each keyed by its order field name.
        roundTrip("""
            {"account_id": "ACC1", "source": {"source_type": "planning-app", "source_id": "S1"},
             "request": {"otl_id": "OTL1", "fields": {"buyer": "H&M", "delivery_date": "2026-12-24", "tolerance_percentage": 2.5},
                         "product_types": [{"product_type": "TOP", "smv": 12.5}]}}""", OrderOTLEditRequestDTO.class);
    }
}
