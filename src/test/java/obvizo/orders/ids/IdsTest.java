/*
 * Tests of the order id types: generating ids against a uniqueness check, parsing and printing
 * versioned ids, refusing malformed ones, and two more Jackson forms, an object with base_id and
 * version and a map key. The generate helper drives each generator through a check that refuses
 * its first candidate, so every generation case also proves that the generator retries with a new
 * base id. The serialization cases build their own ObjectMapper with a SimpleModule, since the
 * shared MAPPER writes a versioned id as one string.
 */
package obvizo.orders.ids;

import static java.util.concurrent.CompletableFuture.completedFuture;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testutil.Json.MAPPER;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionStage;
import java.util.function.Function;

import obvizo.orders.ids.OPLIds.OPLId;
import obvizo.orders.ids.OTLIds.OTLId;
import obvizo.orders.ids.OrderItemIds.*;
import obvizo.orders.ids.OrderListingItemIds.*;
import obvizo.orders.ids.VersionedFactoryOrderItemActualsIds.*;
import obvizo.orders.ids.VersionedFactoryOrderItemPlannedQtyIds.*;
import obvizo.orders.ids.VersionedOrderAllocationIds.*;

import org.junit.jupiter.api.Test;

class IdsTest {

    /** Generates an id through a uniqueness check that answers "taken" to the first id it is asked about. */
    private static <B, R> String generate(Function<Function<B, CompletionStage<Boolean>>, CompletionStage<R>> generator) {
        List<B> checked = new ArrayList<>();
        // Records each base id it is asked about and answers false, meaning taken, on the first
        // call and true, meaning free, from the second on; a generator that stops at the first
        // free answer makes exactly two calls.
        R id = generator.apply(base -> {
            checked.add(base);
            return completedFuture(checked.size() > 1);
        }).toCompletableFuture().join();
        // Two calls with two different candidates show that the generator drew a fresh base id
        // after the refusal and did not ask about the same one again.
        assertEquals(2, checked.size());
        assertNotEquals(checked.get(0), checked.get(1));
        // The result must come from the accepted second candidate; a versioned id adds a suffix
        // after its base, so its text still starts with the base id's text.
        assertTrue(id.toString().startsWith(checked.get(1).toString()));
        return id.toString();
    }

    @Test
    void generatesEachKindOfIdAgainWhileTheCheckAnswersTaken() {
        // Lower-case hyphenated UUID text, which FOA and FOP ids carry after their prefix where
        // the other kinds carry ten digits.
        String uuid = "[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}";
        assertTrue(generate(OPLId::generateOPLId).matches("OPL\\d{10}"));
        assertTrue(generate(OTLId::generateOTLId).matches("OTL\\d{10}"));
        // Versioned kinds start at version 1, so each freshly generated versioned id ends in _1.
        assertTrue(generate(VersionedOrderItemId::generateVersionedOrderItemId).matches("OID\\d{10}_1"));
        assertTrue(generate(VersionedOrderListingItemId::generateVersionedOrderListingItemId).matches("OLI\\d{10}_1"));
        assertTrue(generate(VersionedOrderAllocationId::generateVersionedOrderAllocationId).matches("OAI\\d{10}_1"));
        assertTrue(generate(VersionedFactoryOrderItemActualsId::generateVersionedFactoryOrderItemActualsId).matches("FOA" + uuid + "_1"));
        assertTrue(generate(VersionedFactoryOrderItemPlannedQtyId::generateVersionedFactoryOrderItemPlannedQtyId).matches("FOP" + uuid + "_1"));
    }

    @Test
    void parsesPrintsAndIncrementsVersionedIds() throws Exception {
        // The string splits at its single underscore into the base id OID1234567890 and version 2;
        // increment raises only the version, to 3, and keeps the base.
        VersionedOrderItemId id = MAPPER.readValue("\"OID1234567890_2\"", VersionedOrderItemId.class);
        assertEquals(new BaseOrderItemId("OID1234567890"), id.getId());
        assertEquals(2, id.getVersion());
        assertEquals("\"OID1234567890_3\"", MAPPER.writeValueAsString(id.increment()));
        // The other versioned kinds also take their printed form in the constructor, and increment
        // moves each from _2 to _3.
        assertEquals("OLI1_3", new VersionedOrderListingItemId("OLI1_2").increment().toString());
        assertEquals("OAI1_3", new VersionedOrderAllocationId("OAI1_2").increment().toString());
        assertEquals("FOA1_3", new VersionedFactoryOrderItemActualsId("FOA1_2").increment().toString());
        assertEquals("FOP1_3", new VersionedFactoryOrderItemPlannedQtyId("FOP1_2").increment().toString());
    }

    @Test
    void refusesAWrongPrefixAndAVersionedIdWithoutOneUnderscore() {
        // Each kind checks its own prefix, so one kind cannot be built from another kind's text,
        // and a versioned id needs exactly one underscore: OID1 with none and OLI1_1_1 with two
        // are both refused.
        assertThrows(Exception.class, () -> new OPLId("OTL1"));
        assertThrows(Exception.class, () -> new OTLId("OPL1"));
        assertThrows(Exception.class, () -> new BaseOrderItemId("OLI1"));
        assertThrows(Exception.class, () -> new VersionedOrderItemId("OAI1_1"));
        assertThrows(Exception.class, () -> new VersionedOrderItemId("OID1"));
        assertThrows(Exception.class, () -> new VersionedOrderListingItemId("OLI1_1_1"));
        assertThrows(Exception.class, () -> new VersionedOrderAllocationId("OAI1"));
        assertThrows(Exception.class, () -> new VersionedFactoryOrderItemActualsId("FOP1_1"));
        assertThrows(Exception.class, () -> new VersionedFactoryOrderItemPlannedQtyId("FOP1"));
    }

    @Test
    void writesAndReadsTheMongoObjectForm() throws Exception {
        // Serializers and deserializers are registered in pairs for each class, so the object form
        // is used both for writing and for reading back.
        ObjectMapper mongo = new ObjectMapper().registerModule(new SimpleModule()
            .addSerializer(VersionedOrderItemId.class, new VersionedOrderItemIdMongoSerializer())
            .addDeserializer(VersionedOrderItemId.class, new VersionedOrderItemIdMongoDeserializer())
            .addSerializer(VersionedOrderListingItemId.class, new VersionedOrderListingItemIdMongoSerializer())
            .addDeserializer(VersionedOrderListingItemId.class, new VersionedOrderListingItemIdMongoDeserializer())
            .addSerializer(VersionedOrderAllocationId.class, new VersionedOrderAllocationIdMongoSerializer())
            .addDeserializer(VersionedOrderAllocationId.class, new VersionedOrderAllocationIdMongoDeserializer())
            .addSerializer(VersionedFactoryOrderItemActualsId.class, new VersionedFactoryOrderItemActualsIdMongoSerializer())
            .addDeserializer(VersionedFactoryOrderItemActualsId.class, new VersionedFactoryOrderItemActualsIdMongoDeserializer())
            .addSerializer(VersionedFactoryOrderItemPlannedQtyId.class, new VersionedFactoryOrderItemPlannedQtyIdMongoSerializer())
            .addDeserializer(VersionedFactoryOrderItemPlannedQtyId.class, new VersionedFactoryOrderItemPlannedQtyIdMongoDeserializer()));
        for (Object id : List.of(new VersionedOrderItemId("OID7_2"), new VersionedOrderListingItemId("OLI7_2"),
            new VersionedOrderAllocationId("OAI7_2"), new VersionedFactoryOrderItemActualsId("FOA7_2"),
            new VersionedFactoryOrderItemPlannedQtyId("FOP7_2"))) {
            String json = mongo.writeValueAsString(id);
            // The expected base is the printed id cut at its underscore; for example OID7_2 gives
            // base_id OID7 and version 2.
            String base = id.toString().split("_")[0];
            // Compared as trees, so the key order and spacing of the written JSON do not matter.
            assertEquals(MAPPER.readTree("{\"base_id\": \"" + base + "\", \"version\": 2}"), MAPPER.readTree(json));
            // Reading back with the id's runtime class checks that the object form restores an id
            // equal to the one written.
            assertEquals(id, mongo.readValue(json, id.getClass()));
        }
    }

    @Test
    void readsIdsAsMapKeysThroughTheKeyDeserializers() throws Exception {
        // Only key deserializers are registered; the next assertion checks that each written key
        // is the id's toString text.
        ObjectMapper keys = new ObjectMapper().registerModule(new SimpleModule()
            .addKeyDeserializer(BaseOrderItemId.class, new BaseOrderItemIdDeserializer())
            .addKeyDeserializer(BaseOrderListingItemId.class, new BaseOrderListingItemIdDeserializer())
            .addKeyDeserializer(BaseOrderAllocationId.class, new BaseOrderAllocationIdDeserializer())
            .addKeyDeserializer(BaseFactoryOrderItemActualsId.class, new BaseFactoryOrderItemActualsIdDeserializer())
            .addKeyDeserializer(BaseFactoryOrderItemPlannedQtyId.class, new BaseFactoryOrderItemPlannedQtyIdDeserializer()));
        for (Object key : List.of(new BaseOrderItemId("OID7"), new BaseOrderListingItemId("OLI7"),
            new BaseOrderAllocationId("OAI7"), new BaseFactoryOrderItemActualsId("FOA7"),
            new BaseFactoryOrderItemPlannedQtyId("FOP7"))) {
            String json = keys.writeValueAsString(Map.of(key, 1));
            assertEquals("{\"" + key + "\":1}", json);
            // constructMapType declares the id's own class as the key type, so Jackson reads each
            // key through the registered key deserializer and not as a plain string.
            assertEquals(Map.of(key, 1), keys.readValue(json, keys.getTypeFactory().constructMapType(Map.class, key.getClass(), Integer.class)));
        }
        // The key path applies the prefix check too, so an OTL key in a map typed for
        // BaseOrderItemId fails.
        assertThrows(Exception.class, () -> keys.readValue("{\"OTL7\":1}",
            keys.getTypeFactory().constructMapType(Map.class, BaseOrderItemId.class, Integer.class)));
    }
}
