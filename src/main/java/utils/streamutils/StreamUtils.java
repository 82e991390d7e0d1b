/*
 * Helpers that build a HashMap from a map or list through key and value extractor functions, and a
 * helper that flattens a map into a list. Each reduce accumulator copies the map built so far and
 * adds one entry, so neither the identity map nor any earlier partial map is changed. Copying on
 * every element makes a reduce cost grow with the square of the input size.
 * CollectionUtils.mapMerger() is used as the combiner for parallel streams.
 */
package utils.streamutils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;

import utils.collectionutils.CollectionUtils;

public class StreamUtils {

    /**
     * Re-keys and re-values every entry; for example, {1="x"} with keys toString and values length
     * gives {"1"=1}. If two source keys map to the same new key, the value met later in iteration
     * order replaces the earlier one.
     */
    public static <A, B, K, V> Map<K, V> reduce(
            Map<A, B> src,
            Function<A, K> keyExtractor,
            Function<B, V> valueExtractor
    ) {
        return src.entrySet().stream().reduce(
                new HashMap<>(),
                (a, b) -> {
                    Map<K, V> map = new HashMap<>(a);
                    map.put(keyExtractor.apply(b.getKey()), valueExtractor.apply(b.getValue()));
                    return map;
                },
                CollectionUtils.mapMerger()
        );
    }

    /**
     * Example: ["aa","ab"] keyed by first character and valued by length gives {"a"=2}. On a
     * sequential stream the later element wins a key clash.
     */
    public static <T, K, V> Map<K, V> reduce(
            List<T> src,
            Function<T, K> keyExtractor,
            Function<T, V> valueExtractor
    ) {
        return src.stream().reduce(
                new HashMap<>(),
                (a, b) -> {
                    Map<K, V> map = new HashMap<>(a);
                    map.put(keyExtractor.apply(b), valueExtractor.apply(b));
                    return map;
                },
                CollectionUtils.mapMerger()
        );
    }

    /**
     * This overload takes its parameters in a different order from the list overload above,
     * because both would otherwise have the same erasure. Each key holds the whole list from the
     * last element with that key; lists for the same key are not joined.
     */
    public static <T, K, V> Map<K, List<V>> reduce(
            Function<T, K> keyExtractor,
            Function<T, List<V>> valueExtractor,
            List<T> src
    ) {
        return src.stream().reduce(
                new HashMap<K, List<V>>(),
                (a, b) -> {
                    Map<K, List<V>> map = new HashMap<>(a);
                    map.put(keyExtractor.apply(b), valueExtractor.apply(b));
                    return map;
                },
                CollectionUtils.mapMerger()
        );
    }

    /**
     * Returns one element per entry, in the map's iteration order.
     */
    public static <T, K, V> List<T> mapToList(Map<K, V> src, BiFunction<K, V, T> mapper) {
        return src.entrySet().stream().map(e -> mapper.apply(e.getKey(), e.getValue())).collect(Collectors.toList());
    }
}
