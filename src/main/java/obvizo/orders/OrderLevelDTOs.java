/*
 * Defines the order levels, each holding a key string, a list of order fields and a numeric rank.
 * Construction checks every field against an allowed set. Levels are looked up by key ignoring
 * case, serialize to JSON as that key, and are compared by rank.
 */
package obvizo.orders;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import lombok.NonNull;
import obvizo.orders.OrderFieldDTOs.OrderField;

public interface OrderLevelDTOs {
    enum OrderLevel {
        /*============================================================
            Order Variations
        ============================================================*/
        VARIATION_1("VARIATION_1", Arrays.asList(OrderField.BUYER, OrderField.STYLE, OrderField.SEASON), 1),
        VARIATION_2("VARIATION_2", Arrays.asList(OrderField.BUYER, OrderField.STYLE, OrderField.SEASON, OrderField.COLOR), 2),
        VARIATION_3("VARIATION_3", Arrays.asList(OrderField.BUYER, OrderField.STYLE, OrderField.SEASON, OrderField.PO), 3),
        VARIATION_4("VARIATION_4", Arrays.asList(OrderField.BUYER, OrderField.STYLE, OrderField.SEASON, OrderField.ERP), 4),
        VARIATION_5("VARIATION_5", Arrays.asList(OrderField.BUYER, OrderField.STYLE, OrderField.SEASON, OrderField.PO, OrderField.COLOR), 5),
        VARIATION_7("VARIATION_7", Arrays.asList(OrderField.BUYER, OrderField.STYLE, OrderField.SEASON, OrderField.PO, OrderField.ERP), 7),
        VARIATION_8("VARIATION_8", Arrays.asList(OrderField.BUYER, OrderField.STYLE, OrderField.SEASON, OrderField.PO, OrderField.ERP, OrderField.COLOR), 8);

        /**
         * Being an instance field, it is assigned before the constructor body runs on each
         * constant, so the check below can read it.
         */
        public final List<OrderField> ELIGIBLE_ORDER_VARIATION_FIELDS = Arrays.asList(OrderField.BUYER, OrderField.STYLE, OrderField.SEASON, OrderField.PO, OrderField.COLOR, OrderField.ERP);
        private final String key;
        private final List<OrderField> orderFields;
        /**
         * Ranks run 1 to 5, then 7 and 8. hasGreaterOrder compares these numbers, not the
         * declaration position.
         */
        private final int order;

        OrderLevel(String key, List<OrderField> orderFields, int order) {
            // A field outside the allowed list throws while the enum class is being initialized,
            // so the failure appears on first use of OrderLevel rather than at a later lookup.
            if (orderFields.stream().anyMatch(fieldKey -> !ELIGIBLE_ORDER_VARIATION_FIELDS.contains(fieldKey))) {
                throw new RuntimeException(
                    String.format(
                        "Invalid order field(s) in %s. Valid order fields are: %s",
                        orderFields, ELIGIBLE_ORDER_VARIATION_FIELDS
                    )
                );
            }
            this.key = key;
            this.orderFields = orderFields;
            this.order = order;
        }

        /**
         * Matching ignores case, so "variation_3" yields VARIATION_3. An unknown key gives an
         * empty Optional, and a null argument is rejected by the Lombok NonNull check.
         */
        public static Optional<OrderLevel> fromString(@NonNull String fieldKeyString) {
            return Arrays.stream(OrderLevel.values()).filter(field -> field.key.equalsIgnoreCase(fieldKeyString)).findFirst();
        }

        @JsonValue
        public String toString() {
            return key;
        }

        /**
         * Strict comparison: VARIATION_7.hasGreaterOrder(VARIATION_5) is true because 7 > 5, and a
         * level compared with itself gives false.
         */
        public boolean hasGreaterOrder(OrderLevel attribute) {
            return this.order > attribute.order;
        }

        /**
         * The list comes from Arrays.asList, so it is fixed-size: set works, but add and remove
         * throw.
         */
        public List<OrderField> getOrderFields() {
            return orderFields;
        }

        public int getOrder() {
            return order;
        }
    }
}
