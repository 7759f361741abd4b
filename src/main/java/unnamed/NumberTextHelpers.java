/*
 * Two static helpers wrapping Integer.valueOf and String.replace.
 */
package unnamed;

/** Numbers read from text, and text replacement, used by the weather widgets. */
public final class NumberTextHelpers {
    private NumberTextHelpers() {
    }

    /** The whole number the text holds, or null when it holds none. */
    public static Integer parseIntOrNull(String text) {
        try {
            // Null, surrounding spaces and values outside int range all end in null.
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Every occurrence of oldValue replaced by newValue. */
    public static String replace(String text, String oldValue, String newValue) {
        // The match is literal, not a regex, and an empty oldValue puts newValue around every
        // character: "ab" with "-" gives "-a-b-".
        return text.replace(oldValue, newValue);
    }
}
