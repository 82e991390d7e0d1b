/*
 * Checks each pair of Joda DateTime serializer and deserializer: epoch millis, Mongo long form and
 * ISO string. Each pair is registered alone on a fresh mapper, so the check shows only that pair's
 * format.
 */
package utils.serialization;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.jupiter.api.Test;

class DateSerializationTest {

    /**
     * The instant is built in UTC, so the ISO serializer's output ends in "Z".
     */
    private static final DateTime AT = new DateTime(1798070400000L, DateTimeZone.UTC);

    /**
     * A fresh ObjectMapper is built for each pair, so the formats cannot interfere with each
     * other.
     */
    private static ObjectMapper mapper(JsonSerializer<DateTime> serializer, JsonDeserializer<DateTime> deserializer) {
        return new ObjectMapper().registerModule(new SimpleModule()
            .addSerializer(DateTime.class, serializer).addDeserializer(DateTime.class, deserializer));
    }

    @Test
    void writesAndReadsEpochMillisMongoLongsAndIsoStrings() throws Exception {
        ObjectMapper epoch = mapper(new DateTimeSerializationUtils.DateTimeAsEpochSerializer(),
            new DateTimeSerializationUtils.DateTimeFromEpochDeserializer());
        // The epoch serializer writes a bare JSON number of milliseconds, not a string.
        assertEquals("1798070400000", epoch.writeValueAsString(AT));
        assertEquals(AT.getMillis(), epoch.readValue("1798070400000", DateTime.class).getMillis());

        ObjectMapper mongo = mapper(new MongoSerializationUtils.MongoDateTimeAsLongSerializer(),
            new MongoSerializationUtils.MongoDateTimeFromLongDeserializer());
        assertEquals("1798070400000", mongo.writeValueAsString(AT));
        // The Mongo long deserializer reads an object whose $numberLong member holds the millis as
        // a string, while the matching serializer writes a plain number, so the two forms differ.
        assertEquals(AT.getMillis(), mongo.readValue("{\"$numberLong\": \"1798070400000\"}", DateTime.class).getMillis());

        ObjectMapper iso = mapper(new MongoSerializationUtils.MongoDateTimeAsStringSerializer(),
            new MongoSerializationUtils.MongoDateTimeFromStringDeserializer());
        assertEquals("\"2026-12-24T00:00:00.000Z\"", iso.writeValueAsString(AT));
        // The +05:30 string names the same instant as midnight UTC. The millis are compared rather
        // than the DateTimes, because the parsed zone may differ from UTC.
        assertEquals(AT.getMillis(), iso.readValue("\"2026-12-24T05:30:00.000+05:30\"", DateTime.class).getMillis());
    }
}
