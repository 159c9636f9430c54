/*
 * Live view that shows its backing list in reverse order, with every write going straight to the
 * backing list. For element access, view index i maps to backing index size−1−i. For insertion and
 * iterator positions, it maps to size−i. A sublist is itself a reversed view over the matching
 * backing sublist.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

public class ReversedList extends AbstractList {
   public final List backingList;

   public ReversedList(List backingList) {
      backingList.getClass();
      this.backingList = backingList;
   }

   /**
    * Maps a gap between elements, so index may equal size. For example, with size 3, add at 0
    * inserts at backing position 3, the end.
    */
   public final int reverseIndex(int index) {
      int size = this.backingList.size();
      Objects.checkIndex(index, size + 1);
      return size - index;
   }

   @Override
   public final void add(int index, Object element) {
      this.backingList.add(this.reverseIndex(index), element);
   }

   @Override
   public final void clear() {
      this.backingList.clear();
   }

   @Override
   public final Object get(int index) {
      List list = this.backingList;
      int size = list.size();
      Objects.checkIndex(index, size);
      // With size 3, get(0) reads backing index 2 and get(2) reads backing index 0.
      return list.get(size - 1 - index);
   }

   @Override
   public final Iterator iterator() {
      return this.listIterator();
   }

   @Override
   public final ListIterator listIterator(int index) {
      int start = this.reverseIndex(index);
      ListIterator iterator = this.backingList.listIterator(start);
      return new ReversedListIterator(this, iterator);
   }

   @Override
   public final Object remove(int index) {
      List list = this.backingList;
      int size = list.size();
      Objects.checkIndex(index, size);
      return list.remove(size - 1 - index);
   }

   @Override
   public final void removeRange(int fromIndex, int toIndex) {
      // Clearing a reversed sublist removes the matching slice from the backing list.
      this.subList(fromIndex, toIndex).clear();
   }

   @Override
   public final Object set(int index, Object element) {
      List list = this.backingList;
      int size = list.size();
      Objects.checkIndex(index, size);
      return list.set(size - 1 - index, element);
   }

   @Override
   public final int size() {
      return this.backingList.size();
   }

   @Override
   public final List subList(int fromIndex, int toIndex) {
      List list = this.backingList;
      Objects.checkFromToIndex(fromIndex, toIndex, list.size());
      // The bounds swap: view range [from, to) is backing range [size−to, size−from). For example,
      // with size 5, subList(1, 3) wraps backing indices 2 and 3.
      return new ReversedList(list.subList(this.reverseIndex(toIndex), this.reverseIndex(fromIndex)));
   }
}
