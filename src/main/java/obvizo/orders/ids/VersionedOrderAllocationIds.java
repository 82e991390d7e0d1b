/*
 * Defines order allocation ids and how Jackson reads and writes them. A base id is a string that
 * must start with the "OAI" prefix, and a versioned id pairs a base id with an int version. As
 * JSON, both types use their toString form, so a versioned id looks like "OAI42_3". The Mongo
 * serializer and deserializer pair instead stores a versioned id as an object holding the base id
 * and the version. New ids come from generateVersionedOrderAllocationId, which starts at version
 * 1, and increment returns a copy with the next version.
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

import lombok.EqualsAndHashCode;
import lombok.SneakyThrows;
import lombok.val;

public interface VersionedOrderAllocationIds {
    class VersionedOrderAllocationIdMongoSerializer extends JsonSerializer<VersionedOrderAllocationId> {

        @Override
        public void serialize(VersionedOrderAllocationId versionedOrderAllocationId, JsonGenerator
                jsonGenerator, SerializerProvider serializerProvider) throws IOException {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeStringField(BaseOrderAllocationId.NAME, versionedOrderAllocationId.getId().toString());
            jsonGenerator.writeNumberField(VersionedOrderAllocationId.VERSION, versionedOrderAllocationId.getVersion());
            jsonGenerator.writeEndObject();
        }
    }

    class VersionedOrderAllocationIdMongoDeserializer extends JsonDeserializer<VersionedOrderAllocationId> {
        ObjectMapper objectMapper = new ObjectMapper();

        @Override
        public VersionedOrderAllocationId deserialize(JsonParser jsonParser, DeserializationContext
                deserializationContext) throws IOException {
            // Reads the whole object into a tree so the two fields can be fetched by name,
            // whatever order they were written in.
            val orderAllocationDBObject = objectMapper.<JsonNode>readTree(jsonParser);
            val version = orderAllocationDBObject.get(VersionedOrderAllocationId.VERSION).asInt();
            // Builds the base id through the String constructor, so a stored base_id without the
            // "OAI" prefix throws here.
            val baseOrderAllocationId = new BaseOrderAllocationId(orderAllocationDBObject.get(BaseOrderAllocationId.NAME).asText());
            return new VersionedOrderAllocationId(baseOrderAllocationId, version);
        }
    }

    /**
     * Equality covers both the base id and the version, so "OAI42_1" and "OAI42_2" are not equal.
     */
    @EqualsAndHashCode
    final class VersionedOrderAllocationId implements Ids.VersionedIdLike {
        public static final String VERSION = "version";
        private final BaseOrderAllocationId id;
        private final int version;

        public VersionedOrderAllocationId(BaseOrderAllocationId id, int version) {
            this.id = id;
            this.version = version;
        }

        public static CompletionStage<VersionedOrderAllocationId> generateVersionedOrderAllocationId(Function<BaseOrderAllocationId, CompletionStage<Boolean>> checkIfValueIsUnique) {
            // Passes the id length, the Long constructor and the caller's asynchronous uniqueness
            // check to IdUtilities, then wraps the base id it yields at version 1.
            return IdUtilities.generateRandomUniqueID(BaseOrderAllocationId.DB_ID_LENGTH, BaseOrderAllocationId::new, checkIfValueIsUnique)
                    .thenApply(baseOrderAllocationId -> new VersionedOrderAllocationId(baseOrderAllocationId, 1));
        }

        // Parses the "<baseId>_<version>" form produced by toString()
        @JsonCreator
        @SneakyThrows
        public VersionedOrderAllocationId(String versionedOrderAllocationIdString) {
            // The string must split into exactly two parts: "OAI42_3" gives base "OAI42" and
            // version 3. Any other number of parts throws, and a version that is not an int makes
            // parseInt throw.
            val values = versionedOrderAllocationIdString.split("_");
            if(values.length == 2) {
                this.id = new BaseOrderAllocationId(values[0]);
                this.version = Integer.parseInt(values[1]);
            } else {
                // @SneakyThrows lets this checked Exception escape without a throws clause.
                throw new Exception("Invalid versioned Order Item String");
            }
        }

        @Override
        @JsonValue
        public String toString() {
            return id.toString() + "_" + version;
        }

        /**
         * Returns a new instance and leaves this one unchanged, so "OAI42_3" becomes "OAI42_4".
         */
        public VersionedOrderAllocationId increment() {
            return new VersionedOrderAllocationId(this.id, this.version + 1);
        }

        @Override
        public BaseOrderAllocationId getId() {
            return id;
        }

        @Override
        public int getVersion() {
            return version;
        }
    }

    /**
     * Lets BaseOrderAllocationId be read as a JSON map key, with the same prefix check as the
     * String constructor.
     */
    class BaseOrderAllocationIdDeserializer extends KeyDeserializer {
        @Override
        public BaseOrderAllocationId deserializeKey(String s, DeserializationContext deserializationContext) {
            return new BaseOrderAllocationId(s);
        }
    }

    @EqualsAndHashCode
    final class BaseOrderAllocationId implements Ids.BaseIdLike {
        private final String id;
        public final static String PREFIX = "OAI";
        public final static String NAME = "base_id";
        static final int DB_ID_LENGTH = 10;

        @JsonCreator
        @SneakyThrows
        public BaseOrderAllocationId(String id){
            // Rejects any value that lacks the prefix and throws through @SneakyThrows.
            if(!id.startsWith(PREFIX)) {
                throw new Exception("Invalid value for BaseOrderAllocationId");
            }
            this.id = id;
        }

        /**
         * Prepends the prefix to the number without a check, so 42L becomes "OAI42".
         */
        public BaseOrderAllocationId(Long id) {
            this.id = PREFIX + id;
        }

        @Override
        @JsonValue
        public String toString(){
            return this.id;
        }

        @Override
        public String getId() {
            return id;
        }
    }
}
