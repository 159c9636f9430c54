package unnamed;

public final class TypeRegistrar implements BiConsumer {
   public static final TypeRegistrar INSTANCE = new TypeRegistrar();

   static {
      Class<ServiceType> firstType = ServiceType.class;
      Class<ServiceType> secondType = ServiceType.class;
      Class<ServiceType> thirdType = ServiceType.class;
      Class<ServiceType> fourthType = ServiceType.class;
      Class<ServiceType> fifthType = ServiceType.class;
      // Registers nested ServiceType bindings around a base factory, tagged 2 through 6 from
      // innermost to outermost. The nesting order fixes the tag sequence.
      Injector.register(Injector.bind(ServiceType.class,
            Injector.tagged(Injector.bind(fifthType,
            Injector.tagged(Injector.bind(fourthType, Injector.tagged(Injector.bind(thirdType, Injector.tagged(Injector.bind(secondType, Injector.tagged(Injector.bind(firstType, new Factory(1)), 2)), 3)), 4)), 5)), 6)));
   }

   /**
    * Always throws, using only the first argument.
    */
   @Override
   public final void reject(Object first, Object second) {
      throw Errors.failure(first);
   }
}
