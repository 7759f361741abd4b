/*
 * One static helper wrapping Double.valueOf.
 */
package unnamed;

/** Decimal numbers read from text. */
public final class DoubleParsers {
    private DoubleParsers() {
    }

    /** The number the text holds, or null when it holds none. */
    public static Double parseOrNull(String text) {
        try {
            // Leading and trailing spaces, "NaN" and "Infinity" are accepted; null text throws
            // NullPointerException, which is not caught.
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
