/*
 * Immutable pair of a tag and a count, with a shared IndexedFactory(19) default.
 */
package unnamed;

public final class TaggedValue {
   public static final IndexedFactory DEFAULT = new IndexedFactory(19);
   public final Tag tag;
   public final int count;

   public TaggedValue(Tag tag, int count) {
      this.tag = tag;
      this.count = count;
   }
}
