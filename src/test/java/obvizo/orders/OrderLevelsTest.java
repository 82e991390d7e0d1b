/*
 * Tests OrderLevel lookup by name and the ordering between levels. fromString returns an Optional
 * and accepts "variation_5" in lower case; hasGreaterOrder is strict, so a level is never greater
 * than itself.
 */
package obvizo.orders;

import static obvizo.orders.OrderFieldDTOs.OrderField.*;
import static obvizo.orders.OrderLevelDTOs.OrderLevel.VARIATION_3;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;

import obvizo.orders.OrderLevelDTOs.OrderLevel;

import org.junit.jupiter.api.Test;

class OrderLevelsTest {

    @Test
    void findsALevelAndComparesItsOrder() {
        OrderLevel level = OrderLevel.fromString("variation_5").orElseThrow();
        assertEquals(List.of(BUYER, STYLE, SEASON, PO, COLOR), level.getOrderFields());
        assertTrue(level.hasGreaterOrder(VARIATION_3));
        assertFalse(VARIATION_3.hasGreaterOrder(level));
        assertFalse(level.hasGreaterOrder(level));
    }

    @Test
    void findsNoUnknownLevel() {
        // There is no level by this name, so the lookup returns empty and does not throw.
        assertEquals(Optional.empty(), OrderLevel.fromString("VARIATION_6"));
    }
}
