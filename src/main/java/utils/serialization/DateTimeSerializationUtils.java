/*
 * Two Jackson codecs that map a Joda DateTime to and from a bare JSON number of epoch
 * milliseconds. A round trip keeps the instant but not the time zone, because only the millisecond
 * count is written and reading builds the DateTime in the default zone.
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

public interface DateTimeSerializationUtils {

    /**
     * Reads the whole current value as a tree and takes its long value, so 1000 becomes one second
     * after the epoch; numeric text is parsed, and a value Jackson cannot convert yields 0.
     */
    class DateTimeFromEpochDeserializer extends JsonDeserializer<DateTime>{
        @Override
        public DateTime deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
            return new DateTime((p.<JsonNode>readValueAsTree()).asLong());
        }
    }

    class DateTimeAsEpochSerializer extends JsonSerializer<DateTime> {
        @Override
        public void serialize(DateTime dateTime, JsonGenerator gen, SerializerProvider serializers) throws IOException {
            gen.writeNumber(dateTime.getMillis());
        }
    }
}
