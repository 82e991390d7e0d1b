/*
 * Turns a JSON object of order fields into a map from OrderField to OFieldV. Each property is
 * first rewritten as a {"k": name, "v": value} pair, and the pairs are gathered under "fields".
 * That wrapper is then converted into the private KVContainer, so Jackson's own mapping for
 * OFieldKV decides how each name becomes a key and each value becomes a typed value. The resulting
 * list has equal entries removed and is collected into the result map.
 */
package utils.serialization;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.experimental.FieldDefaults;
import obvizo.orders.OrderFieldDTOs.OFieldKV;
import obvizo.orders.OrderFieldDTOs.OFieldV;
import obvizo.orders.OrderFieldDTOs.OrderField;

public class OrderFieldSerializationUtils {

    /**
     * Only a conversion target for the deserializer below. Jackson builds it through the Lombok
     * builder, and unknown properties are ignored.
     */
    @Data
    @AllArgsConstructor
    @Builder
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonDeserialize(builder = KVContainer.KVContainerBuilder.class)
    @FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
    private final static class KVContainer {
        /**
         * Holds one parsed key and value per input property, in the order the properties appeared.
         */
        List<OFieldKV<? extends OFieldV>> fields;

        /**
         * Lombok fills in the body of this builder. The annotations let Jackson call the
         * unprefixed setter fields(...) and then build().
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
        public static class KVContainerBuilder{}
    }

    /**
     * Example: {"a":1,"b":"x"} is rewritten as {"fields":[{"k":"a","v":1},{"k":"b","v":"x"}]}
     * before conversion. An empty object, and any node that is not an object, gives an empty map
     * because fields() has nothing to iterate.
     */
    public static class OrderFieldKVMapDeserializer extends JsonDeserializer<Map<OrderField, OFieldV>> {

        @Override
        public Map<OrderField, OFieldV> deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
            Iterator<Map.Entry<String, JsonNode>> fieldsIterator = p.<JsonNode>readValueAsTree().fields();
            ArrayNode fields = new ObjectMapper().createArrayNode();
            ObjectNode rootWrapper = new ObjectMapper().createObjectNode();
            while (fieldsIterator.hasNext()) {
                Map.Entry<String, JsonNode> next = fieldsIterator.next();
                ObjectNode fieldKVWrapper = new ObjectMapper().createObjectNode();
                fieldKVWrapper.put("k", next.getKey());
                fieldKVWrapper.set("v", next.getValue());
                fields.add(fieldKVWrapper);
            }
            rootWrapper.set("fields", fields);
            // convertValue runs on a new default ObjectMapper. Modules or settings registered on
            // the mapper that called this deserializer therefore do not apply to the conversion.
            KVContainer container = new ObjectMapper().convertValue(rootWrapper, KVContainer.class);

            // distinct removes only entries that are equal as a whole. If two remaining entries
            // share a key, toMap throws IllegalStateException, and it throws NullPointerException
            // if any value is null.
            return container.getFields().stream().distinct().collect(Collectors.toMap(OFieldKV::getK, OFieldKV::getV));
        }
    }

}
