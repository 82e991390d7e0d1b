/*
 * Jackson codecs for Joda DateTime values in the shapes used for Mongo-style documents, together
 * with two shared key names. One pair reads an instant from the "$numberLong" member of an object
 * and writes plain epoch milliseconds. The other pair writes ISO-8601 text and parses it back. The
 * codecs share no state, so each one can be used on its own through Jackson annotations.
 */
package utils.serialization;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

import org.joda.time.DateTime;

public interface MongoSerializationUtils {

    String ID = "_id";
    String NUMBER_LONG = "$numberLong";

    /**
     * The input must be an object that holds the NUMBER_LONG key: get returns null when the key is
     * missing, and the following asLong call then throws NullPointerException. A value of "1500"
     * is parsed as 1500 ms.
     */
    class MongoDateTimeFromLongDeserializer extends JsonDeserializer<DateTime>{
        @Override
        public DateTime deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
            return new DateTime((p.<JsonNode>readValueAsTree()).get(NUMBER_LONG).asLong());
        }
    }

    /**
     * Writes the millisecond count as a plain JSON number. The zone is dropped.
     */
    class MongoDateTimeAsLongSerializer extends JsonSerializer<DateTime> {
        @Override
        public void serialize(DateTime dateTime, JsonGenerator gen, SerializerProvider serializers) throws IOException {
            gen.writeNumber(dateTime.getMillis());
        }
    }

    class MongoDateTimeFromStringDeserializer extends JsonDeserializer<DateTime>{
        @Override
        public DateTime deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
            // DateTime.parse keeps the parsed offset as a fixed zone, so text ending in +02:00
            // comes back with that offset rather than in the default zone.
            return DateTime.parse((p.<JsonNode>readValueAsTree()).asText());
        }
    }

    class MongoDateTimeAsStringSerializer extends JsonSerializer<DateTime> {
        @Override
        public void serialize(DateTime dateTime, JsonGenerator gen, SerializerProvider serializers) throws IOException {
            // toString gives ISO-8601 with milliseconds and offset, which the string deserializer
            // above can read back.
            gen.writeString(dateTime.toString());
        }
    }
}
