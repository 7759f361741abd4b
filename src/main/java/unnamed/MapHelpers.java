/*
 * One static helper that builds an ordered String map from StringPair entries.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Maps made from pairs. */
public final class MapHelpers {
    private MapHelpers() {
    }

    /** A map of the pairs, in their order; a later pair wins over an earlier one with the same key. */
    public static Map<String, String> mapOf(StringPair[] pairs) {
        // A repeated key gets the later value but keeps the position of its first put.
        Map<String, String> map = new LinkedHashMap<>();
        for (StringPair pair : pairs) map.put(pair.first, pair.second);
        return map;
    }
}
