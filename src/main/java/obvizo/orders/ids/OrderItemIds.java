/*
 * Models order item identifiers: a base id that must start with "OID", and a versioned id pairing
 * it with an integer version. Through JsonValue, versioned ids serialize as "base_version" text.
 * The Mongo serializer and deserializer instead write and read an object with "base_id" and
 * "version" fields. A key deserializer lets base ids be map keys. Generated versioned ids start at
 * version 1, and increment returns a copy with the next version.
 */
package obvizo.orders.ids;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.KeyDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;

import ids.Ids;

import java.io.IOException;
import java.util.concurrent.CompletionStage;
import java.util.function.Function;

import lombok.SneakyThrows;
import lombok.Value;

public interface OrderItemIds {

    class VersionedOrderItemIdMongoSerializer extends JsonSerializer<VersionedOrderItemId> {
        @Override
        public void serialize(VersionedOrderItemId value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
            jgen.writeStartObject();
            // The field names come from constants that the deserializer below also reads, so the
            // written object and the expected object stay matched.
            jgen.writeStringField(BaseOrderItemId.NAME, value.id.toString());
            jgen.writeNumberField(VersionedOrderItemId.VERSION, value.version);
            jgen.writeEndObject();
        }
    }

    class VersionedOrderItemIdMongoDeserializer extends JsonDeserializer<VersionedOrderItemId> {
        ObjectMapper objectMapper = new ObjectMapper();

        @Override
        public VersionedOrderItemId deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
            // The whole object is read as a tree. If either field is absent, get returns null and
            // the following call throws a NullPointerException.
            JsonNode node = objectMapper.readTree(p);
            int version = node.get(VersionedOrderItemId.VERSION).asInt();
            // The base id text must still start with "OID", or the BaseOrderItemId constructor
            // throws.
            BaseOrderItemId baseId = new BaseOrderItemId(node.get(BaseOrderItemId.NAME).asText());
            return new VersionedOrderItemId(baseId, version);
        }
    }

    @Value
    class VersionedOrderItemId implements Ids.VersionedIdLike {
        public static final String VERSION = "version";

        private BaseOrderItemId id;
        private int version;

        public VersionedOrderItemId(BaseOrderItemId id, int version) {
            this.id = id;
            this.version = version;
        }

        public static CompletionStage<VersionedOrderItemId> generateVersionedOrderItemId(
            Function<BaseOrderItemId, CompletionStage<Boolean>> checkIfValueIsUnique
        ) {
            // A 10-digit "OID" base id is generated and checked for uniqueness first, and only the
            // accepted base id is wrapped at version 1.
            return IdUtilities.generateRandomUniqueID(BaseOrderItemId.DB_ID_LENGTH, BaseOrderItemId::new, checkIfValueIsUnique)
                .thenApply(baseOrderItemId -> new VersionedOrderItemId(baseOrderItemId, 1));
        }

        @SneakyThrows
        @JsonCreator
        public VersionedOrderItemId(String value) {
            // "OID1234567890_3" splits into "OID1234567890" and "3". Text without exactly one
            // underscore gives a part count other than 2 and throws. A non-numeric version throws
            // NumberFormatException from parseInt.
            String[] parts = value.split("_");
            if (parts.length != 2) {
                throw new Exception("Invalid versioned Order Item String");
            }
            this.id = new BaseOrderItemId(parts[0]);
            this.version = Integer.parseInt(parts[1]);
        }

        @JsonValue
        @Override
        public String toString() {
            // The inverse of the string constructor: base id, underscore, version, as in
            // "OID1234567890_3".
            return id.toString() + "_" + version;
        }

        /**
         * Returns a new instance and leaves this one unchanged; "OID1234567890_3" becomes
         * "OID1234567890_4".
         */
        public VersionedOrderItemId increment() {
            return new VersionedOrderItemId(id, version + 1);
        }
    }

    class BaseOrderItemIdDeserializer extends KeyDeserializer {
        @Override
        public BaseOrderItemId deserializeKey(String key, DeserializationContext ctxt) {
            // The map key goes through the same prefix check, so a key not starting with "OID"
            // fails deserialization.
            return new BaseOrderItemId(key);
        }
    }

    @Value
    class BaseOrderItemId implements Ids.BaseIdLike {
        private String id;
        public static final String PREFIX = "OID";
        public static final String NAME = "base_id";
        static final int DB_ID_LENGTH = 10;

        @JsonCreator
        @SneakyThrows
        public BaseOrderItemId(String id) {
            // The check throws a checked Exception through SneakyThrows for any text without the
            // "OID" prefix. A null id fails on startsWith.
            if (!id.startsWith(PREFIX)) {
                throw new Exception("Invalid value for BaseOrderItemId");
            }
            this.id = id;
        }

        public BaseOrderItemId(Long value) {
            // Builds the id from the number's decimal text, so 1234567890 gives "OID1234567890",
            // which passes the prefix rule above.
            this.id = PREFIX + value;
        }

        @JsonValue
        @Override
        public String toString() {
            return id;
        }
    }
}
