/*
 * Returns true only for a non-null collection that holds at least one element.
 */
package com.alvovik.utility;

import java.util.Collection;

public class CollectionUtil {
    public static boolean isNotEmpty(Collection<?> c) {
        return c != null && !c.isEmpty();
    }
}
