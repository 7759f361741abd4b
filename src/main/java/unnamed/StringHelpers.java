package unnamed;

/** String joining. */
public final class StringHelpers {
    private StringHelpers() {
    }

    /** The two texts joined; a null one reads "null". */
    public static String concat(String first, String second) {
        return first + second;
    }
}
