/*
 * Static CharSequence helpers that work on any text type without first converting it to String,
 * except contains.
 */
package unnamed;

/** Text tests and trimming used by the widgets. */
public final class TextHelpers {
    private TextHelpers() {
    }

    /** True when the text is empty or holds only whitespace. */
    public static boolean isBlank(CharSequence text) {
        // Empty text skips the loop and counts as blank.
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) return false;
        }
        return true;
    }

    public static boolean contains(CharSequence text, CharSequence part) {
        // An empty part always gives true.
        return text.toString().contains(part);
    }

    /** The text without leading and trailing whitespace. */
    public static CharSequence trim(CharSequence text) {
        int start = 0;
        int end = text.length();
        while (start < end && Character.isWhitespace(text.charAt(start))) start++;
        while (end > start && Character.isWhitespace(text.charAt(end - 1))) end--;
        // All-whitespace text leaves start == end and gives an empty sequence; whitespace is
        // judged by Character.isWhitespace, not by String.trim's rule.
        return text.subSequence(start, end);
    }
}
