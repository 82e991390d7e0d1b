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

public interface OrderListingItemIds {

    /**
     * The Order Listing Item id.
     */
    @EqualsAndHashCode
    public static final class VersionedOrderListingItemId implements Ids.VersionedIdLike {
        /**
         * The id
         */
        @Getter
        private final BaseOrderListingItemId id;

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
        public VersionedOrderListingItemId(BaseOrderListingItemId id, int version) {
            this.id = id;
            this.version = version;
        }

        /**
         * Generate a fresh OrderListingItemId for a new OrderListingItem
         * @param checkId A function that is used to check a newly generated id for uniqueness.
         * @return A unique OrderListingItemId.
         */
        public static CompletionStage<VersionedOrderListingItemId> generateVersionedOrderListingItemId(Function<BaseOrderListingItemId, CompletionStage<Boolean>> checkId) {
            // Generated base ids are "OLI" plus exactly 10 digits, and every new id starts at
            // version 1.
            return IdUtilities.generateRandomUniqueID(BaseOrderListingItemId.DB_ID_LENGTH, BaseOrderListingItemId::new, checkId).thenApply(baseId -> new VersionedOrderListingItemId(baseId, 1));
        }

        @JsonCreator
        @SneakyThrows
        public VersionedOrderListingItemId(String rawString) {
            // "OLI1234567890_3" gives two parts. "OLI1234567890" alone gives one, and "OLI123_"
            // also gives one because split drops trailing empty strings. A version that is not an
            // int throws NumberFormatException.
            String[] components = rawString.split("_");
            if(components.length != 2) throw new Exception("Invalid versioned Order Item String");
            this.id = new BaseOrderListingItemId(components[0]);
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
         * Produce the next version of this Order Listing Item.
         * @return A successor for this Order Listing Item Id.
         */
        public VersionedOrderListingItemId increment() {
            // Equality covers both fields, so successive versions of one item are never equal.
            return new VersionedOrderListingItemId(this.id, this.version + 1);
        }
    }

    /**
     * The base Id of the Order Listing Item.
     */
    @EqualsAndHashCode
    public static final class BaseOrderListingItemId implements Ids.BaseIdLike {

        /**
         * The id.
         */
        @Getter
        private final String id;

        /**
         * The 3-char prefix of the id.
         */
        public static final String PREFIX = "OLI";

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
        public BaseOrderListingItemId(String id) {
            // Only the prefix is checked. A null id throws NullPointerException, and @SneakyThrows
            // lets the checked Exception escape undeclared.
            if(id.startsWith(PREFIX)) {
                this.id = id;
            } else {
                throw new Exception("Invalid value for BaseOrderListingItemId");
            }
        }
        /**
         * There is no check here: 1234567890 becomes "OLI1234567890".
         */
        public BaseOrderListingItemId(Long number) {
            id = PREFIX + number;
        }

        @Override
        @JsonValue
        public String toString() {
            return id;
        }
    }

    /**
     * Lets BaseOrderListingItemId serve as a JSON map key. Keys without "OLI" throw during
     * reading.
     */
    public static class BaseOrderListingItemIdDeserializer extends KeyDeserializer {
        @Override
        public BaseOrderListingItemId deserializeKey(String key, DeserializationContext ctxt) {
            return new BaseOrderListingItemId(key);
        }
    }

    /**
     * This writes the same field names the Mongo deserializer below reads, so the two must change
     * together.
     */
    public static class VersionedOrderListingItemIdMongoSerializer extends com.fasterxml.jackson.databind.JsonSerializer<VersionedOrderListingItemId> {
        @Override
        public void serialize(VersionedOrderListingItemId id, JsonGenerator generator, SerializerProvider serializer) throws IOException {

            generator.writeStartObject();
            generator.writeStringField(BaseOrderListingItemId.NAME, id.id.toString());
            generator.writeNumberField(VersionedOrderListingItemId.VERSION, id.version);
            generator.writeEndObject();
        }
    }

    /**
     * Reads the id from an object holding the base id and the version as
     * separate fields, instead of the single-string form.
     */
    public static class VersionedOrderListingItemIdMongoDeserializer extends com.fasterxml.jackson.databind.JsonDeserializer<VersionedOrderListingItemId> {
        ObjectMapper objectMapper = new ObjectMapper();
        @Override
        public VersionedOrderListingItemId deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
            JsonNode node = objectMapper.readTree(p);
            // Both fields must be present, since node.get returns null for a missing one. asInt
            // turns a version that is not numeric into 0.
            int version = node.get(VersionedOrderListingItemId.VERSION).asInt();
            BaseOrderListingItemId base_id = new BaseOrderListingItemId(node.get(BaseOrderListingItemId.NAME).asText());

            return new VersionedOrderListingItemId(base_id, version);
        }
    }
}
