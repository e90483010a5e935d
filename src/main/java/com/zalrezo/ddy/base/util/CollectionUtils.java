/*
 * Helpers that accept null. isEmpty treats null as empty, and filter removes rejected items in
 * place; with a null collection or predicate, filter does nothing.
 */
package com.zalrezo.ddy.base.util;

import java.util.Collection;
import java.util.Iterator;

/**
 * Collection helpers.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Removes from the collection every item the predicate rejects.
     */
    public static <E> void filter(Collection<E> collection, Predicate<E> predicate) {
        if (collection == null || predicate == null) return;
        // Removing through the iterator avoids the ConcurrentModificationException that
        // collection.remove would raise mid-loop. The collection must support Iterator.remove.
        for (Iterator<E> it = collection.iterator(); it.hasNext(); ) {
            if (!predicate.evaluate(it.next())) {
                it.remove();
            }
        }
    }

    public interface Predicate<E> {
        boolean evaluate(E item);
    }
}
