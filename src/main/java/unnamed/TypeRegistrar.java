/*
 * At class load, the static initializer registers one nested binding chain for ServiceType. accept
 * always throws the error that Errors.errorFor builds for its first argument.
 */
package unnamed;

import java.util.function.BiConsumer;

public final class TypeRegistrar implements BiConsumer {
   public static final TypeRegistrar INSTANCE = new TypeRegistrar();

   static {
      Class<ServiceType> firstType = ServiceType.class;
      Class<ServiceType> secondType = ServiceType.class;
      Class<ServiceType> thirdType = ServiceType.class;
      Class<ServiceType> fourthType = ServiceType.class;
      Class<ServiceType> fifthType = ServiceType.class;
      // The innermost binding uses new Factory(1). Each enclosing bind of ServiceType is wrapped
      // in Injector.tag with 2, 3, 4 and 5, then 6 outermost.
      Injector.register(Injector.bind(ServiceType.class,
            Injector.tag(Injector.bind(fifthType,
            Injector.tag(Injector.bind(fourthType, Injector.tag(Injector.bind(thirdType, Injector.tag(Injector.bind(secondType, Injector.tag(Injector.bind(firstType, new Factory(1)), 2)), 3)), 4)), 5)), 6)));
   }

   @Override
   public final void accept(Object first, Object second) {
      throw Errors.errorFor(first);
   }
}
