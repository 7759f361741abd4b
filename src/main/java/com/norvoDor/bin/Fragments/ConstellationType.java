/*
 * Two constants that distinguish GNSS from SBAS satellite constellations.
 */
package com.norvoDor.bin.Fragments;

public enum ConstellationType {
    GNSS,
    SBAS
}
