/*
 * An immutable value pairing a number with a name.
 */
package com.norvoDor.bin.model;

/**
 * A sign of the zodiac as the picker lists it: its number and its name, which the picker shows.
 */
public class ConstellationBean {
    private final int id;
    private final String name;

    public ConstellationBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Only the name appears; the id does not.
     */
    @Override
    public String toString() {
        return name;
    }
}
