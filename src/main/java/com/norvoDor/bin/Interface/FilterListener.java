/*
 * Callback that hands a list of tag strings to its implementer.
 */
package com.norvoDor.bin.Interface;

import java.util.List;

public interface FilterListener {
    void getFilterData(List<String> tags);
}
