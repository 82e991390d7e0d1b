package utils.collectionutils;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BinaryOperator;

public class CollectionUtils {

    /**
     * The combiner that merges two maps into a new one; on a shared key the second map's value wins.
     */
    public static <K, V> BinaryOperator<Map<K, V>> mapMerger() {
        return (a, b) -> {
            Map<K, V> merged = new HashMap<>(a);
            merged.putAll(b);
            return merged;
        };
    }
}
