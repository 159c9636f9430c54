/*
 * Enum of three time units with Kotlin enum entries, a companion object and a serializer that is
 * built lazily and handed out through cachedSerializerDelegate.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DurationUnit {
   DAYS, HOURS, MINUTES;

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
   public static final DurationUnitCompanion Companion = new DurationUnitCompanion();
   /**
    * PUBLICATION mode lets concurrent first readers each run the factory, but all of them then see
    * the first value stored.
    */
   private static final Lazy serializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new SerializerFactory(24));

   public static final Lazy cachedSerializerDelegate() {
      return serializer$delegate;
   }
}
