/*
 * Five wrappers, one per order hash level, each hold a single hash string and implement
 * Ids.HashLike. The @JsonCreator constructor builds a wrapper from a bare JSON string, and
 * @JsonValue on toString writes it back as that same string, so a hash travels as text and not as
 * an object. Lombok's @Value makes each wrapper immutable and bases equality on the string, so two
 * wrappers of one string are equal.
 */
package obvizo.orders.orderhash;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import ids.Ids;

import lombok.Value;

/**
 * The hashes that identify an order at its levels (order item bctx, colour level, pre-colour level,
 * product type group). Each is carried as its plain hash string, in JSON and as a JSON map key.
 */
public interface OrderHashDTOs {
    /**
     * The four classes below repeat this pattern exactly; only the type differs, which keeps a
     * hash of one level from being passed where another level's hash is expected.
     */
    @Value
    class OrderItemBctxHash implements Ids.HashLike {
        String value;

        @JsonCreator
        public OrderItemBctxHash(String value) {
            this.value = value;
        }

        @JsonValue
        @Override
        public String toString() {
            return value;
        }
    }

    @Value
    class OrderColorLevelHash implements Ids.HashLike {
        String value;

        @JsonCreator
        public OrderColorLevelHash(String value) {
            this.value = value;
        }

        @JsonValue
        @Override
        public String toString() {
            return value;
        }
    }

    @Value
    class OrderColorLevelMinusProductTypeHash implements Ids.HashLike {
        String value;

        @JsonCreator
        public OrderColorLevelMinusProductTypeHash(String value) {
            this.value = value;
        }

        @JsonValue
        @Override
        public String toString() {
            return value;
        }
    }

    @Value
    class OrderPreColorLevelMinusProductTypeHash implements Ids.HashLike {
        String value;

        @JsonCreator
        public OrderPreColorLevelMinusProductTypeHash(String value) {
            this.value = value;
        }

        @JsonValue
        @Override
        public String toString() {
            return value;
        }
    }

    @Value
    class OrderPTGroupHash implements Ids.HashLike {
        String value;

        @JsonCreator
        public OrderPTGroupHash(String value) {
            this.value = value;
        }

        @JsonValue
        @Override
        public String toString() {
            return value;
        }
    }
}
