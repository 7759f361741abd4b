package unnamed;

/** Marks the synthetic constructor of a companion object; it is only ever passed as null. */
public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
