/*
 * Small varargs wrappers over Arrays.asList.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Lists made from arrays. */
public final class ArrayHelpers {
    private ArrayHelpers() {
    }

    /** A fixed list over the elements. */
    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        // The list writes through to the array, and add or remove throws
        // UnsupportedOperationException.
        return Arrays.asList(elements);
    }

    /** A list of the elements that can be changed. */
    @SafeVarargs
    public static <T> ArrayList<T> toArrayList(T... elements) {
        // This copies the elements, so the result no longer shares the array.
        return new ArrayList<>(Arrays.asList(elements));
    }
}
