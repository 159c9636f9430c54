package unnamed;

import kotlin.Lazy;

public enum DurationUnit {
   DAYS, HOURS, MINUTES;

   private static final EnumEntryList $ENTRIES = new ArrayEnumEntryList(values());
   public static final DurationUnitCompanion Companion = new DurationUnitCompanion();
   /**
    * The serializer is built on first access through this Lazy, not when the enum loads.
    */
   private static final Lazy serializer$delegate = LazyFactory.lazy(LazyMode.PUBLICATION, new SerializerFactory(24));

   public static final Lazy cachedSerializerDelegate() {
      return serializer$delegate;
   }
}
