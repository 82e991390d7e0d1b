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

public interface VersionedFactoryOrderItemPlannedQtyIds {

    /**
     * The Factory Order Item Planned Qty id.
     */
    @EqualsAndHashCode
    public static final class VersionedFactoryOrderItemPlannedQtyId implements Ids.VersionedIdLike {
        /**
         * The id
         */
        @Getter
        private final BaseFactoryOrderItemPlannedQtyId id;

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
        public VersionedFactoryOrderItemPlannedQtyId(BaseFactoryOrderItemPlannedQtyId id, int version) {
            this.id = id;
            this.version = version;
        }

        /**
         * Generate a fresh FactoryOrderItemPlannedQtyId for a new FactoryOrderItemPlannedQty
         * @param checkId A function that is used to check a newly generated id for uniqueness.
         * @return A unique FactoryOrderItemPlannedQtyId.
         */
        public static CompletionStage<VersionedFactoryOrderItemPlannedQtyId> generateVersionedFactoryOrderItemPlannedQtyId(Function<BaseFactoryOrderItemPlannedQtyId, CompletionStage<Boolean>> checkId) {
            // The base is "FOP" followed by the 36-character UUID text, and the prefix is added
            // here so the string constructor's check passes. UUID text uses hyphens, never "_", so
            // the versioned string still splits into exactly two parts. New ids start at version
            // 1.
            return IdUtilities.generateRandomUniqueUUID(base -> new BaseFactoryOrderItemPlannedQtyId(BaseFactoryOrderItemPlannedQtyId.PREFIX + base), checkId).thenApply(baseId -> new VersionedFactoryOrderItemPlannedQtyId(baseId, 1));
        }

        @JsonCreator
        @SneakyThrows
        public VersionedFactoryOrderItemPlannedQtyId(String rawString) {
            // "FOP<uuid>_2" gives two parts. A missing version, extra "_" or a trailing "_" alone
            // gives the wrong count and is rejected. A version that is not an int throws
            // NumberFormatException.
            String[] components = rawString.split("_");
            if(components.length != 2) throw new Exception("Invalid versioned Order Item String");
            this.id = new BaseFactoryOrderItemPlannedQtyId(components[0]);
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
         * Produce the next version of this Factory Order Item PlannedQty.
         * @return A successor for this Factory Order Item PlannedQty Id.
         */
        public VersionedFactoryOrderItemPlannedQtyId increment() {
            // Equality covers both fields, so successive versions of one item are never equal.
            return new VersionedFactoryOrderItemPlannedQtyId(this.id, this.version + 1);
        }
    }

    /**
     * The base Id of the Factory Order Item PlannedQty.
     */
    @EqualsAndHashCode
    public static final class BaseFactoryOrderItemPlannedQtyId implements Ids.BaseIdLike {

        /**
         * The id.
         */
        @Getter
        private final String id;

        /**
         * The 3-char prefix of the id.
         */
        public static final String PREFIX = "FOP";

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
        public BaseFactoryOrderItemPlannedQtyId(String id) {
            // Only the prefix is checked. A null id throws NullPointerException, and @SneakyThrows
            // lets the checked Exception escape undeclared.
            if(id.startsWith(PREFIX)) {
                this.id = id;
            } else {
                throw new Exception("Invalid value for BaseFactoryOrderItemPlannedQtyId");
            }
        }

        /**
         * This gives a numeric base such as "FOP1234567890", unlike the UUID text the generator
         * produces.
         */
        public BaseFactoryOrderItemPlannedQtyId(Long number) {
            id = PREFIX + number;
        }

        @Override
        @JsonValue
        public String toString() {
            return id;
        }
    }


    /**
     * Lets BaseFactoryOrderItemPlannedQtyId serve as a JSON map key. Keys without "FOP" throw
     * during reading.
     */
    public static class BaseFactoryOrderItemPlannedQtyIdDeserializer extends KeyDeserializer {
        @Override
        public BaseFactoryOrderItemPlannedQtyId deserializeKey(String key, DeserializationContext ctxt) {
            return new BaseFactoryOrderItemPlannedQtyId(key);
        }
    }

    /**
     * This writes the same field names the Mongo deserializer below reads, so the two must change
     * together.
     */
    public static class VersionedFactoryOrderItemPlannedQtyIdMongoSerializer extends com.fasterxml.jackson.databind.JsonSerializer<VersionedFactoryOrderItemPlannedQtyId> {
        @Override
        public void serialize(VersionedFactoryOrderItemPlannedQtyId id, JsonGenerator generator, SerializerProvider serializer) throws IOException {

            generator.writeStartObject();
            generator.writeStringField(BaseFactoryOrderItemPlannedQtyId.NAME, id.id.toString());
            generator.writeNumberField(VersionedFactoryOrderItemPlannedQtyId.VERSION, id.version);
            generator.writeEndObject();
        }
    }

    /**
     * Reads the id from an object holding the base id and the version as
     * separate fields, instead of the single-string form.
     */
    public static class VersionedFactoryOrderItemPlannedQtyIdMongoDeserializer extends com.fasterxml.jackson.databind.JsonDeserializer<VersionedFactoryOrderItemPlannedQtyId> {
        ObjectMapper objectMapper = new ObjectMapper();
        @Override
        public VersionedFactoryOrderItemPlannedQtyId deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
            JsonNode node = objectMapper.readTree(p);
            // Both fields must be present, since node.get returns null for a missing one. asInt
            // turns a version that is not numeric into 0.
            int version = node.get(VersionedFactoryOrderItemPlannedQtyId.VERSION).asInt();
            BaseFactoryOrderItemPlannedQtyId base_id = new BaseFactoryOrderItemPlannedQtyId(node.get(BaseFactoryOrderItemPlannedQtyId.NAME).asText());

            return new VersionedFactoryOrderItemPlannedQtyId(base_id, version);
        }
    }
}
