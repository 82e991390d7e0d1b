package obvizo.orders.ids;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.KeyDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;

import ids.Ids;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.SneakyThrows;

import java.io.IOException;
import java.util.concurrent.CompletionStage;
import java.util.function.Function;

public interface VersionedFactoryOrderItemActualsIds {

    /**
     * The Factory Order Item Actuals id.
     */
    @EqualsAndHashCode
    public static final class VersionedFactoryOrderItemActualsId implements Ids.VersionedIdLike {
        /**
         * The id
         */
        @Getter
        private final BaseFactoryOrderItemActualsId id;

        /**
         * The name used for the version in db objects.
         */
        public static final String VERSION = "version";

        /**
         * The version id.
         */
        @Getter
        private final int version;

        /**
         * Neither argument is checked here, and the version may be any int.
         */
        public VersionedFactoryOrderItemActualsId(BaseFactoryOrderItemActualsId id, int version) {
            this.id = id;
            this.version = version;
        }

        /**
         * Generate a fresh FactoryOrderItemActualsId for a new FactoryOrderItemActuals
         * @param checkId A function that is used to check a newly generated id for uniqueness.
         * @return A unique FactoryOrderItemActualsId.
         */
        public static CompletionStage<VersionedFactoryOrderItemActualsId> generateVersionedFactoryOrderItemActualsId(Function<BaseFactoryOrderItemActualsId, CompletionStage<Boolean>> checkId) {
            // The base is "FOA" followed by the 36-character UUID text, and the prefix is added
            // here so the string constructor's check passes. UUID text uses hyphens, never "_", so
            // the versioned string still splits into exactly two parts. New ids start at version
            // 1.
            return IdUtilities.generateRandomUniqueUUID(base -> new BaseFactoryOrderItemActualsId(BaseFactoryOrderItemActualsId.PREFIX + base), checkId).thenApply(baseId -> new VersionedFactoryOrderItemActualsId(baseId, 1));
        }

        @JsonCreator
        @SneakyThrows
        public VersionedFactoryOrderItemActualsId(String rawString) {
            // "FOA<uuid>_2" gives two parts. A missing version, extra "_" or a trailing "_" alone
            // gives the wrong count and is rejected. A version that is not an int throws
            // NumberFormatException.
            String[] components = rawString.split("_");
            if(components.length != 2) throw new Exception("Invalid versioned Order Item String");
            this.id = new BaseFactoryOrderItemActualsId(components[0]);
            this.version = Integer.parseInt(components[1]);
        }

        @Override
        @JsonValue
        public String toString() {
            // This is the only form the string constructor parses back, and only while the base id
            // holds no "_".
            return id.toString() + "_" + version;
        }

        /**
         * Produce the next version of this Factory Order Item Actuals.
         * @return A successor for this Factory Order Item Actuals Id.
         */
        public VersionedFactoryOrderItemActualsId increment() {
            // Equality covers both fields, so successive versions of one item are never equal.
            return new VersionedFactoryOrderItemActualsId(this.id, this.version + 1);
        }
    }

    /**
     * The base Id of the Factory Order Item Actuals.
     */
    @EqualsAndHashCode
    public static final class BaseFactoryOrderItemActualsId implements Ids.BaseIdLike {

        /**
         * The id.
         */
        @Getter
        private final String id;

        /**
         * The 3-char prefix of the id.
         */
        public static final String PREFIX = "FOA";

        /**
         * The name used for the Base Id in db objects.
         */
        public static final String NAME = "base_id";

        /**
         * The length of the value part of the id.
         */
        static final int DB_ID_LENGTH = 10;

        @JsonCreator
        @SneakyThrows
        public BaseFactoryOrderItemActualsId(String id) {
            // Only the prefix is checked. A null id throws NullPointerException, and @SneakyThrows
            // lets the checked Exception escape undeclared.
            if(id.startsWith(PREFIX)) {
                this.id = id;
            } else {
                throw new Exception("Invalid value for BaseFactoryOrderItemActualsId");
            }
        }

        /**
         * This gives a numeric base such as "FOA1234567890", unlike the UUID text the generator
         * produces.
         */
        public BaseFactoryOrderItemActualsId(Long number) {
            id = PREFIX + number;
        }

        @Override
        @JsonValue
        public String toString() {
            return id;
        }
    }


    /**
     * Lets BaseFactoryOrderItemActualsId serve as a JSON map key. Keys without "FOA" throw during
     * reading.
     */
    public static class BaseFactoryOrderItemActualsIdDeserializer extends KeyDeserializer {
        @Override
        public BaseFactoryOrderItemActualsId deserializeKey(String key, DeserializationContext ctxt) {
            return new BaseFactoryOrderItemActualsId(key);
        }
    }

    /**
     * This writes the same field names the Mongo deserializer below reads, so the two must change
     * together.
     */
    public static class VersionedFactoryOrderItemActualsIdMongoSerializer extends com.fasterxml.jackson.databind.JsonSerializer<VersionedFactoryOrderItemActualsId> {
        @Override
        public void serialize(VersionedFactoryOrderItemActualsId id, JsonGenerator generator, SerializerProvider serializer) throws IOException {

            generator.writeStartObject();
            generator.writeStringField(BaseFactoryOrderItemActualsId.NAME, id.id.toString());
            generator.writeNumberField(VersionedFactoryOrderItemActualsId.VERSION, id.version);
            generator.writeEndObject();
        }
    }

    /**
     * Reads the id from an object holding the base id and the version as
     * separate fields, instead of the single-string form.
     */
    public static class VersionedFactoryOrderItemActualsIdMongoDeserializer extends com.fasterxml.jackson.databind.JsonDeserializer<VersionedFactoryOrderItemActualsId> {
        ObjectMapper objectMapper = new ObjectMapper();
        @Override
        public VersionedFactoryOrderItemActualsId deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
            JsonNode node = objectMapper.readTree(p);
            // Both fields must be present, since node.get returns null for a missing one. asInt
            // turns a version that is not numeric into 0.
            int version = node.get(VersionedFactoryOrderItemActualsId.VERSION).asInt();
            BaseFactoryOrderItemActualsId base_id = new BaseFactoryOrderItemActualsId(node.get(BaseFactoryOrderItemActualsId.NAME).asText());

            return new VersionedFactoryOrderItemActualsId(base_id, version);
        }
    }
}
