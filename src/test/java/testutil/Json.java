package testutil;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;

/** A plain ObjectMapper, as a calling service has, and the checks the tests make with it. */
public final class Json {
    /**
     * A default mapper has no naming strategy, so the snake_case names must come from the DTOs
     * themselves.
     */
    public static final ObjectMapper MAPPER = new ObjectMapper();

    private Json() {
    }

    /** Reads the JSON into the type, writes it back, and checks that no field was lost or renamed. */
    public static <T> T roundTrip(String json, Class<T> type) throws Exception {
        T value = MAPPER.readValue(json, type);
        assertJson(json, value);
        return value;
    }

    /**
     * Parsed trees are compared, so key order and spacing do not matter. A written null the JSON
     * lacked, or an extra, missing or renamed field, fails.
     */
    public static void assertJson(String expectedJson, Object value) throws Exception {
        assertEquals(MAPPER.readTree(expectedJson), MAPPER.readTree(MAPPER.writeValueAsString(value)));
    }
}
