/*
 * One static helper that drains a Reader into a String.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;

/** Reading whole streams. */
public final class StreamUtils {
    private StreamUtils() {
    }

    /** Everything the reader gives until its end, as one text. */
    public static String readAll(Reader reader) throws IOException {
        StringBuilder out = new StringBuilder();
        char[] buffer = new char[8192];
        // Only the n characters just read are appended, since the rest of the buffer holds older
        // data; the reader is left open.
        for (int n; (n = reader.read(buffer)) != -1; ) out.append(buffer, 0, n);
        return out.toString();
    }
}
