/*
 * Records where data came from as a required type plus an optional identifier, mapped to JSON as
 * source_type and source_id. Both nested types serialize as plain strings and are rebuilt from
 * them, while the outer class is read through its builder.
 */
package obvizo.source;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.Arrays;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NonNull;
import lombok.Value;

@Builder(buildMethodName = "build")
@AllArgsConstructor
@JsonDeserialize(builder = Source.SourceBuilder.class)
@Value
public class Source
{
    @JsonProperty("source_type")
    @NonNull
    SourceType sourceType;

    @JsonProperty("source_id")
    SourceId sourceId;

    /**
     * These equal the JSON property names used on the fields above.
     */
    public static final String SOURCE_ID = "source_id";
    public static final String SOURCE_TYPE = "source_type";

    public enum SourceType
    {
        PLANNING_APP("planning-app"),
        CONFIGURATION_TEAM("configuration-team"),
        ORDER_SHEET("order-sheet"),
        INTERNAL_SERVICE_EVENTS("internal-service-events");

        private final String type;

        SourceType(String type)
        {
            this.type = type;
        }

        /**
         * Writes the label rather than the constant name, so ORDER_SHEET becomes order-sheet.
         */
        @Override
        @JsonValue
        public String toString()
        {
            return type;
        }

        /**
         * Labels match case-insensitively, so Order-Sheet yields ORDER_SHEET. An unmatched or null
         * label throws NoSuchElementException from get().
         */
        @JsonCreator
        public static SourceType fromString(String type)
        {
            return Arrays.stream(SourceType.values()).filter(sourceType -> sourceType.type.equalsIgnoreCase(type)).findFirst().get();
        }
    }

    @Value
    public static class SourceId
    {
        private String value;

        /**
         * A single-string creator, so a bare JSON string such as "abc" becomes a SourceId holding
         * abc.
         */
        @JsonCreator
        public SourceId(String value)
        {
            this.value = value;
        }

        @Override
        @JsonValue
        public String toString()
        {
            return value;
        }
    }

    public static SourceBuilder builder() {
        return new SourceBuilder();
    }

    @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "")
    public static class SourceBuilder {}
}
