/*
 * An ArrayList capped at a fixed size, so a full list drops entries from the front when add is
 * called and the newest entries remain.
 */
package net.torvotix.craftcontrolrcon;

import java.util.ArrayList;
import java.util.Collection;

public class EvictingArrayList<E> extends ArrayList<E> {

    private int maxSize;

    public EvictingArrayList(int initialCapacity, int maxSize) {
        super(initialCapacity);
        if (maxSize < 1) {
            throw new IllegalArgumentException("Maximum size must at least be 1!");
        }
        this.maxSize = maxSize;
    }

    public EvictingArrayList(int maxSize) {
        if (maxSize < 1) {
            throw new IllegalArgumentException("Maximum size must at least be 1!");
        }
        this.maxSize = maxSize;
    }

    /**
     * Unlike add, trimming here removes from the end, so the first maxSize elements of c are kept.
     */
    public EvictingArrayList(Collection<? extends E> c, int maxSize) {
        super(c);
        if (maxSize < 1) {
            throw new IllegalArgumentException("Maximum size must at least be 1!");
        }
        this.maxSize = maxSize;
        while (size() > maxSize) {
            remove(size() - 1);
        }
    }

    @Override
    public boolean add(E e) {
        // Drop the oldest entries to make room for the new one
        while (size() >= maxSize) {
            // With maxSize 3 and [a,b,c], adding d removes a and leaves [b,c,d].
            remove(0);
        }
        super.add(e);
        return true;
    }
}
