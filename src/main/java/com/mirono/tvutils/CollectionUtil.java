/*
 * True when the collection is null or has no elements.
 */
package com.mirono.tvutils;

import java.util.Collection;

public class CollectionUtil {
    public static <T> boolean isEmpty(Collection<T> data) {
        return data == null || data.size() == 0;
    }
}
