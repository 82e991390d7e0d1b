/*
 * Defines two identifier wrappers. OPLId must start with "OPL" and can be generated as "OPL"
 * followed by a random 10-digit number that a caller-supplied check accepts as unique. UserOPLId
 * wraps any string unchecked. Both serialize to JSON as their bare string.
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

public interface OPLIds {
    @Value
    class OPLId implements Ids.StringIdLike {
        private String id;
        public static final String PREFIX = "OPL";

        static final int DB_ID_LENGTH = 10;

        @JsonCreator
        @SneakyThrows
        public OPLId(String id) {
            // A missing prefix throws a checked Exception, which SneakyThrows lets escape
            // undeclared. A null id fails on startsWith.
            if (!id.startsWith(PREFIX)) {
                throw new Exception("Invalid value for BaseOPLId");
            }
            this.id = id;
        }

        /**
         * For example, 1234567890 becomes "OPL1234567890".
         */
        public OPLId(Long value) {
            this.id = PREFIX + value;
        }

        public static CompletionStage<OPLId> generateOPLId(
            Function<OPLId, CompletionStage<Boolean>> checkIfValueIsUnique
        ) {
            // Draws 10-digit numbers and retries until the check accepts the resulting OPLId.
            return IdUtilities.generateRandomUniqueID(DB_ID_LENGTH, OPLId::new, checkIfValueIsUnique);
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
    final class UserOPLId {
        private final String id;

        /**
         * No prefix or null check is done here, so any string, including null, is accepted.
         */
        @JsonCreator
        public UserOPLId(String value) {
            this.id = value;
        }

        @JsonValue
        @Override
        public String toString() {
            return id;
        }
    }


}
