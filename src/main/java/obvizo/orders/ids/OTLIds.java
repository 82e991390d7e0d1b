/*
 * Defines two identifier wrappers. OTLId must start with "OTL" and can be generated as "OTL"
 * followed by a random 10-digit number that a caller-supplied check accepts as unique. UserOTLId
 * accepts any string and, like OTLId, satisfies StringIdLike. Both serialize to JSON as the plain
 * id string.
 */
package obvizo.orders.ids;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import ids.Ids;

import java.util.concurrent.CompletionStage;
import java.util.function.Function;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.SneakyThrows;
import lombok.Value;

public interface OTLIds {
    @Value
    class OTLId implements Ids.StringIdLike {
        private String id;
        public static final String PREFIX = "OTL";

        static final int DB_ID_LENGTH = 10;

        @JsonCreator
        @SneakyThrows
        public OTLId(String id) {
            // A string without the "OTL" prefix throws an Exception, rethrown unchecked through
            // SneakyThrows. A null argument fails on startsWith.
            if (!id.startsWith(PREFIX)) {
                throw new Exception("Invalid value for OTLId");
            }
            this.id = id;
        }

        /**
         * The prefix is joined to the number's decimal text, so 1234567890 gives "OTL1234567890".
         */
        public OTLId(Long value) {
            this.id = PREFIX + value;
        }

        public static CompletionStage<OTLId> generateOTLId(
            Function<OTLId, CompletionStage<Boolean>> checkIfValueIsUnique
        ) {
            // The uniqueness check runs asynchronously on each candidate OTLId, and new 10-digit
            // numbers are drawn until one passes.
            return IdUtilities.generateRandomUniqueID(DB_ID_LENGTH, OTLId::new, checkIfValueIsUnique);
        }

        @JsonValue
        @Override
        public String toString() {
            return id;
        }
    }

    @Builder
    @Getter
    @EqualsAndHashCode
    final class UserOTLId implements Ids.StringIdLike {
        private final String id;

        @JsonCreator
        public UserOTLId(String value) {
            // Unlike OTLId, no prefix is required here.
            this.id = value;
        }

        @JsonValue
        @Override
        public String toString() {
            return id;
        }

    }
}
