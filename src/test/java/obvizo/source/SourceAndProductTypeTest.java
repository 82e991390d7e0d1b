/*
 * Checks how source types, order sources and product-type info are named in JSON.
 */
package obvizo.source;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static testutil.Json.MAPPER;
import static testutil.Json.roundTrip;

import obvizo.orders.ordersource.OrderSourceDTOs.OrderSourceConfigurationRequestDTO;
import obvizo.orders.ordersource.OrderSourceDTOs.OrderSourceDTO;
import obvizo.producttype.ProductTypeDTOs.ProductTypeInfoDTO;

import org.junit.jupiter.api.Test;

class SourceAndProductTypeTest {

    @Test
    void readsAndWritesTheSourceTypeByItsName() throws Exception {
        // The source type is read and written by its hyphenated name, so "order-sheet" maps to
        // ORDER_SHEET and is written back the same way.
        assertEquals(Source.SourceType.ORDER_SHEET,
            roundTrip("{\"source_type\": \"order-sheet\", \"source_id\": \"S1\"}", Source.class).getSourceType());
        // The underscore form used by the constant is rejected. Any exception satisfies this
        // check.
        assertThrows(Exception.class, () -> MAPPER.readValue("{\"source_type\": \"order_sheet\"}", Source.class));
    }

    @Test
    void readsAndWritesOrderSourcesAndProductTypeInfo() throws Exception {
        // Unlike source_type, order_source uses the upper-case constant names.
        roundTrip("{\"order_source\": \"ORDER_UPLOAD\"}", OrderSourceDTO.class);
        roundTrip("""
            {"order_source": "ERP_INTEGRATION", "source": {"source_type": "configuration-team", "source_id": "S1"}}""",
            OrderSourceConfigurationRequestDTO.class);
        roundTrip("{\"product_type\": \"TOP\", \"smv\": 12.5}", ProductTypeInfoDTO.class);
    }
}
