package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charset the app reads server answers in. */
public final class TextConfig {
    public static final Charset charset = StandardCharsets.UTF_8;

    private TextConfig() {
    }
}
