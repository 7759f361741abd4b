/*
 * Holds an immutable pair of float dimensions, each checked by Preconditions.checkValue before it
 * is stored, and compares them by exact value.
 */
package unnamed;

public final class Size {
    public final float width;

    public final float height;

    public Size(float width, float height) {
        Preconditions.checkValue("width", width);
        this.width = width;
        Preconditions.checkValue("height", height);
        this.height = height;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof Size))
            return false;

        final Size other = (Size) obj;

        // Uses ==, so -0.0f equals 0.0f and a NaN dimension never matches.
        return other.width == this.width && other.height == this.height;
    }

    @Override
    public final int hashCode() {
        // + 0.0f turns -0.0f into 0.0f, which equals already takes as the same.
        return Float.floatToIntBits(this.width + 0.0f) ^ Float.floatToIntBits(this.height + 0.0f);
    }

    @Override
    public final String toString() {
        // Width 640 and height 480 give 640.0x480.0.
        return width + "x" + height;
    }
}
