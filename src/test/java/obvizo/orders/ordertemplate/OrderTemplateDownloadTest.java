/*
 * Checks that a template download request flattens into one string per order field and reports its
 * fields in a fixed order.
 */
package obvizo.orders.ordertemplate;

import static obvizo.orders.OrderFieldDTOs.OrderField.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static testutil.Json.MAPPER;

import java.util.List;
import java.util.Map;

import obvizo.orders.ordertemplate.OrderTemplateDownloadDTOs.OrderTemplateDownloadRequestDTO;

import org.junit.jupiter.api.Test;

class OrderTemplateDownloadTest {

    @Test
    void givesTheTemplateValuesWithTheProductTypesJoined() throws Exception {
        OrderTemplateDownloadRequestDTO request = MAPPER.readValue("""
            {"type_of_order": "BULK", "buyer": "H&M", "season": "SS27", "style": "ST1",
             "product_types": [{"product_type": "TOP", "smv": 12.5}, {"product_type": "BOTTOM", "smv": 8.0}]}""",
            OrderTemplateDownloadRequestDTO.class);
        // Product types and SMVs are joined with the given separator in list order. For example,
        // TOP then BOTTOM gives "TOP|BOTTOM", and SMV 12.5 and 8.0 give "12.5|8.0", keeping the
        // ".0".
        assertEquals(Map.of(TYPE_OF_ORDER, "BULK", BUYER, "H&M", SEASON, "SS27", STYLE, "ST1",
            PRODUCT_TYPE, "TOP|BOTTOM", SMV, "12.5|8.0"), request.orderFieldsToValuesAsStr("|"));
        // The fixed order puts STYLE before SEASON, unlike the order of the members in the JSON.
        assertEquals(List.of(TYPE_OF_ORDER, BUYER, STYLE, SEASON, PRODUCT_TYPE, SMV), OrderTemplateDownloadRequestDTO.getOrderFields());
    }
}
