/*
 * An immutable pair of strings with public final fields, either of which may be null.
 */
package unnamed;

/** A key and its value, the entries given to {@link MapHelpers#mapOf}. */
public final class StringPair {
    public final String first;
    public final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
