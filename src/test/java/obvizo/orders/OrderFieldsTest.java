/*
 * Unit tests of OrderField lookup, of each field's type and group lists, and of the JSON forms of
 * typed order field values. fromString throws on an unknown key while fromStringOpt returns empty
 * instead. The JSON tests read typed key/value pairs, compare them with hand-built values and
 * write them back, and one reads a flat object into a map through OrderFieldKVMapDeserializer.
 */
package obvizo.orders;

import static obvizo.orders.OrderFieldDTOs.OrderField.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testutil.Json.MAPPER;
import static testutil.Json.assertJson;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import obvizo.orders.OrderFieldDTOs.*;

import org.joda.time.LocalDate;
import org.junit.jupiter.api.Test;

import utils.serialization.OrderFieldSerializationUtils.OrderFieldKVMapDeserializer;

class OrderFieldsTest {

    @Test
    void findsAFieldByItsKeyInAnyCase() {
        // Key matching ignores case, and the key differs from the enum name: "QTY" gives
        // ORDER_QTY.
        assertEquals(ORDER_QTY, OrderField.fromString("QTY"));
        assertEquals(Optional.of(DELIVERY_DATE), OrderField.fromStringOpt("Delivery_Date"));
    }

    @Test
    void refusesAnUnknownKey() {
        assertThrows(RuntimeException.class, () -> OrderField.fromString("colour"));
        assertEquals(Optional.empty(), OrderField.fromStringOpt("colour"));
    }

    @Test
    void givesEachFieldItsTypeAndGroups() {
        // Calls getOFFieldType on every field, so a throw for any one of them fails the test.
        Arrays.stream(OrderField.values()).forEach(OrderField::getOFFieldType);
        assertEquals(OFFieldType.BCTX, SIZE.getOFFieldType());
        assertEquals(OFFieldType.DELIVERY_DATE, DELIVERY_DATE.getOFFieldType());
        assertEquals(OFFieldType.VALUE, PLANNED_QTY.getOFFieldType());
        // List equality is used, so the order of each group matters as well as its members.
        assertEquals(List.of(BUYER, STYLE, PO, ERP, COLOR), COLOR_LEVEL_MINUS_PT_BCTX_ORDER_FIELDS);
        assertEquals(List.of(SHIPPABLE_QTY, PLANNED_QTY, PRODUCED_QTY), QTY_NON_ORDER_QTY_FIELDS);
        assertFalse(ALL_ORDER_RELATED_FIELDS.contains(ID));
        assertTrue(NON_QTY_ORDER_FIELDS.contains(BUYER));
        assertFalse(NON_QTY_ORDER_FIELDS.contains(ORDER_QTY));
    }

    @Test
    void writesAndReadsTypedKeyValuesOfEachDataType() throws Exception {
        String json = """
            [{"k": "buyer", "v": "H&M"}, {"k": "delivery_date", "v": "2026-12-24"},
             {"k": "smv", "v": 12.5}, {"k": "qty", "v": 100}]""";
        // The empty TypeReference takes its type from the variable; the expected list shows that
        // the concrete class follows the key: buyer gives OFieldStringV, delivery_date
        // OFieldDateV, smv OFieldDoubleV and qty OFieldIntegerV.
        List<OFieldKV<? extends OFieldV>> kvs = MAPPER.readValue(json, new TypeReference<>() {});
        assertEquals(List.of(
            new OFieldStringV(BUYER, new StringOFieldV("H&M")),
            new OFieldDateV(DELIVERY_DATE, new DateOFieldV(new LocalDate(2026, 12, 24))),
            new OFieldDoubleV(SMV, new DoubleOFieldV(12.5)),
            OFieldIntegerV.fromKeyAndValue(ORDER_QTY, 100)), kvs);
        assertJson(json, kvs);
        // Bare values with no key also survive a write and a read as List<OFieldV>, coming back
        // equal to the originals.
        List<OFieldV> values = List.of(new StringOFieldV("H&M"), new DoubleOFieldV(12.5), new IntegerOFieldV(100));
        assertEquals(values, MAPPER.readValue(MAPPER.writeValueAsString(values), new TypeReference<List<OFieldV>>() {}));
    }

    @Test
    void readsAJsonObjectOfFieldsIntoAMap() throws Exception {
        // The deserializer is called directly with a null context, and the keys decide how each
        // value is typed, e.g. "qty" with 100 becomes ORDER_QTY with an IntegerOFieldV.
        Map<OrderField, OFieldV> fields = new OrderFieldKVMapDeserializer().deserialize(MAPPER.createParser("""
            {"buyer": "H&M", "delivery_date": "2026-12-24", "smv": 12.5, "qty": 100}"""), null);
        assertEquals(Map.of(BUYER, new StringOFieldV("H&M"), DELIVERY_DATE, new DateOFieldV(new LocalDate(2026, 12, 24)),
            SMV, new DoubleOFieldV(12.5), ORDER_QTY, new IntegerOFieldV(100)), fields);
        assertJson("{\"buyer\": \"H&M\", \"delivery_date\": \"2026-12-24\", \"smv\": 12.5, \"qty\": 100}", fields);
    }
}
