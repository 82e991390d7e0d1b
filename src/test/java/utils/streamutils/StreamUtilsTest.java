/*
 * Checks the StreamUtils reduce overloads and mapToList on small maps and lists.
 */
package utils.streamutils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class StreamUtilsTest {

    @Test
    void reducesAMapOrAListToAMapOrAMapOfListsAndAMapToAList() {
        // Both keys and values are transformed. For example, "a"→1 becomes "A"→2.
        assertEquals(Map.of("A", 2, "B", 4), StreamUtils.reduce(Map.of("a", 1, "b", 2), String::toUpperCase, v -> v * 2));
        // Each element gives a key and a value. For example, "abc" gives length 3 mapped to "ABC".
        assertEquals(Map.of(3, "ABC", 2, "DE"), StreamUtils.reduce(List.of("abc", "de"), String::length, String::toUpperCase));
        // This overload takes the functions first and the list last. Here the value function
        // returns a list, so "abc" maps 'a' to its letters.
        assertEquals(Map.of('a', List.of("a", "b", "c"), 'd', List.of("d", "e")),
            StreamUtils.reduce(s -> s.charAt(0), s -> Arrays.asList(s.split("")), List.of("abc", "de")));
        assertEquals(List.of("a=1"), StreamUtils.mapToList(Map.of("a", 1), (k, v) -> k + "=" + v));
    }
}
