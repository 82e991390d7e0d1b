/*
 * Produces random numeric or UUID-based identifiers. Each candidate is passed to a caller-supplied
 * asynchronous check, and a new one is drawn until the check reports it as unique.
 */
package obvizo.orders.ids;

import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CompletionStage;
import java.util.function.Function;

import static java.lang.Math.pow;
import static java.util.concurrent.CompletableFuture.completedFuture;

public interface IdUtilities {
    Random random = new Random();

    static <ID> CompletionStage<ID> generateRandomUniqueID(Integer idLength, Function<Long, ID> getID, Function<ID, CompletionStage<Boolean>> checkIfValueIsUnique) {
        Long value = generateRandomLong(idLength);
        // The check receives an id built from the value. On true, getID is applied again to build
        // the returned id. On false, the method recurses with a fresh value, so it only completes
        // once some candidate passes.
        return checkIfValueIsUnique.apply(getID.apply(value))
            .thenCompose(isValueUnique -> isValueUnique
                ? completedFuture(getID.apply(value))
                : generateRandomUniqueID(idLength, getID, checkIfValueIsUnique));
    }

    static Long generateRandomLong(Integer idLength) {
        // Takes the remainder of a random long modulo 10^idLength. Negative or short results are
        // redrawn by the test below. For idLength 10, only 1,000,000,000 to 9,999,999,999
        // survives, which is exactly 10 digits.
        long longValue = random.nextLong() % Double.valueOf(pow(10, idLength)).longValue();
        if (longValue < Math.pow(10, idLength - 1)){
            return generateRandomLong(idLength);
        }
        return longValue;
    }

    /**
     * Same retry loop as the numeric version, using the text of a random UUID as the candidate.
     */
    static <ID> CompletionStage<ID> generateRandomUniqueUUID(Function<String, ID> getID, Function<ID, CompletionStage<Boolean>> checkIfValueIsUnique) {
        String value = UUID.randomUUID().toString();
        return checkIfValueIsUnique.apply(getID.apply(value))
                .thenCompose(isValueUnique -> isValueUnique
                        ? completedFuture(getID.apply(value))
                        : generateRandomUniqueUUID( getID, checkIfValueIsUnique));
    }

}
