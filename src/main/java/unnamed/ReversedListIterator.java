/*
 * Presents a list iterator in reverse by swapping forward and backward moves on the delegate, and
 * maps indices through ReversedList.reverseIndex. Removal and replacement act on the element the
 * delegate last returned, which is the one this iterator last returned.
 */
package unnamed;

import java.util.ListIterator;

/** Walks a ReversedList by walking its backing list's iterator the other way. */
public final class ReversedListIterator implements ListIterator {
    private final ReversedList list;
    private final ListIterator delegate;

    public ReversedListIterator(ReversedList list, ListIterator delegate) {
        this.list = list;
        this.delegate = delegate;
    }

    public boolean hasNext() { return delegate.hasPrevious(); }
    public boolean hasPrevious() { return delegate.hasNext(); }
    public Object next() { return delegate.previous(); }
    public Object previous() { return delegate.next(); }
    /**
     * The delegate's nextIndex counts from the front of the backing list, and reverseIndex turns
     * it into a position in the reversed view.
     */
    public int nextIndex() { return list.reverseIndex(delegate.nextIndex()); }
    /**
     * Derived from nextIndex, so the two always differ by exactly one.
     */
    public int previousIndex() { return nextIndex() - 1; }
    public void remove() { delegate.remove(); }
    public void set(Object element) { delegate.set(element); }

    public void add(Object element) {
        // The backing iterator steps past the new element; stepping back keeps it after the cursor here.
        delegate.add(element);
        delegate.previous();
    }
}
