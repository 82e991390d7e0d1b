/*
 * Checks how order statuses are named, parsed and compared, and which status changes are allowed.
 */
package obvizo.orders.orderstatus;

import static obvizo.orders.orderstatus.OrderStatusDTOs.OrderStatus.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testutil.Json.MAPPER;

import java.util.NoSuchElementException;

import obvizo.orders.orderstatus.OrderStatusDTOs.OrderStatus;

import org.junit.jupiter.api.Test;

class OrderStatusTest {

    @Test
    void readsAndWritesStatuses() throws Exception {
        // The display-name lookup accepts the spaced form "in progress".
        assertEquals(IN_PROGRESS, OrderStatus.fromDisplayName("in progress"));
        // Jackson reads the capitalized display form "Cancelled" but writes the lower snake-case
        // name, as the next assertion shows, so the read and write forms differ.
        assertEquals(CANCELLED, MAPPER.readValue("\"Cancelled\"", OrderStatus.class));
        assertEquals("\"not_started\"", MAPPER.writeValueAsString(NOT_STARTED));
        // CLOSED still counts as active, while CANCELLED does not.
        assertTrue(CLOSED.isActive());
        assertFalse(CANCELLED.isActive());
        // An unknown name throws NoSuchElementException rather than returning null.
        assertThrows(NoSuchElementException.class, () -> OrderStatus.fromString("on_hold"));
    }

    @Test
    void allowsOnlyTheListedTransitions() {
        assertTrue(IN_PROGRESS.isStatusTransferAllowed(COMPLETED));
        assertTrue(CANCELLED.isStatusTransferAllowed(NOT_STARTED));
        assertFalse(COMPLETED.isStatusTransferAllowed(IN_PROGRESS));
        assertFalse(IN_PROGRESS.isStatusTransferAllowed(NOT_STARTED));
        // A transition to the same status is refused, even for CLOSED.
        assertFalse(CLOSED.isStatusTransferAllowed(CLOSED));
    }
}
