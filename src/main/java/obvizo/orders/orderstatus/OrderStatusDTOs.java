/*
 * Defines the order lifecycle statuses and which status may follow which. Each constant carries a
 * lowercase wire value that JSON uses in both directions, an uppercase display name and an active
 * flag. A transition check looks up the current status in the shared map and scans its list for
 * the target.
 */
package obvizo.orders.orderstatus;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface OrderStatusDTOs {

    /**
     * Enum to store order statuses
     */
    enum OrderStatus {
        NOT_STARTED("not_started", "NOT STARTED", true),
        IN_PROGRESS("in_progress", "IN PROGRESS", true),
        COMPLETED("completed", "COMPLETED", true),
        CLOSED("closed", "CLOSED", true),
        CANCELLED("cancelled", "CANCELLED", false);

        private final String status;
        private final String displayName;
        private final boolean isActive;

        OrderStatus(String status, String displayName, boolean isActive) {
            this.status = status;
            this.displayName = displayName;
            this.isActive = isActive;
        }

        /**
         * Serialization writes the lowercase value, so IN_PROGRESS becomes "in_progress", which is
         * the form fromString accepts.
         */
        @Override
        @JsonValue
        public String toString() {
            return status;
        }

        /**
         * The map has an entry for all five constants, so the lookup is never null. COMPLETED to
         * COMPLETED gives false because CLOSED is its only successor.
         */
        public boolean isStatusTransferAllowed(OrderStatus status) {
            return allowedStatusTransitionMap.get(this).stream().anyMatch(_status -> _status == status);
        }

        @JsonCreator
        public static OrderStatus fromString(String status) {
            // Matching ignores case. When nothing matches, including a null input, get() throws
            // NoSuchElementException.
            return Arrays.stream(OrderStatus.values())
                    .filter(_status -> _status.status.equalsIgnoreCase(status))
                    .findFirst()
                    .get();
        }

        public static OrderStatus fromDisplayName(String status) {
            return Arrays.stream(OrderStatus.values())
                    .filter(_status -> _status.displayName.equalsIgnoreCase(status))
                    .findFirst()
                    .get();
        }

        public boolean isActive() {
            return isActive;
        }

        public String getStatus() {
            return status;
        }

        public String getDisplayName() {
            return displayName;
        }

    }

    /**
     * As an interface field this is implicitly public static final. CLOSED has an empty list, so
     * every transfer from it is refused.
     */
    Map<OrderStatus, List<OrderStatus>> allowedStatusTransitionMap = new HashMap<>() {{
        put(OrderStatus.NOT_STARTED, Arrays.asList(OrderStatus.NOT_STARTED, OrderStatus.CANCELLED, OrderStatus.IN_PROGRESS, OrderStatus.CLOSED, OrderStatus.COMPLETED));
        put(OrderStatus.IN_PROGRESS, Arrays.asList(OrderStatus.IN_PROGRESS, OrderStatus.COMPLETED, OrderStatus.CLOSED, OrderStatus.CANCELLED));
        put(OrderStatus.COMPLETED, Collections.singletonList(OrderStatus.CLOSED));
        put(OrderStatus.CANCELLED, Collections.singletonList(OrderStatus.NOT_STARTED));
        put(OrderStatus.CLOSED, Collections.emptyList());
    }};

}
