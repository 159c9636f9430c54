/*
 * Function whose kind picks what apply does. Kind 0 takes the report event held as source and
 * rebuilds it with the input as the new execution detail. Threads, exception, signal, exit info
 * and binaries are kept from the old execution. Every other kind passes the input to the source
 * Kotlin function and casts the result to AtomicInteger.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

public final class BinariesBuilder implements Function {
   public final int kind;
   public final Object source;

   public BinariesBuilder(int kind, Object source) {
      this.kind = kind;
      this.source = source;
   }

   @Override
   public final Object apply(Object input) {
      switch (this.kind) {
         case 0: {
            ReportEvent event = (ReportEvent) this.source;
            ExecutionDetail detail = (ExecutionDetail) input;
            ReportEventBuilder eventBuilder = event.toBuilder();
            EventApplication application = event.application;
            EventApplicationBuilder applicationBuilder = application.toBuilder();
            ApplicationExecution execution = (ApplicationExecution) ((EventApplicationImpl) application).execution;
            List threads = execution.threads;
            ExceptionInfo exception = execution.exception;
            SignalInfo signal = execution.signal;
            ExitInfo exitInfo = execution.exitInfo;
            List binaries = execution.binaries;
            ReportEvent result;
            // When binaries is null no event is built: the missing-property message naming "
            // binaries" goes to Errors.illegalState and result is set to null.
            if (binaries == null) {
               StringBuilder missing = new StringBuilder();
               if (binaries == null) {
                  missing.append(" binaries");
               }

               Errors.illegalState(Strings.concat("Missing required properties:", missing));
               result = null;
            } else {
               // The detail goes into the fourth constructor slot, and the application and event
               // are then rebuilt through their builders, so the execution detail is the only
               // field that changes.
               applicationBuilder.execution = new ApplicationExecution(threads, exception, signal, detail, exitInfo, binaries);
               eventBuilder.application = applicationBuilder.build();
               result = eventBuilder.build();
            }
            return result;
         }
         case 1:
            return (AtomicInteger) ((kotlin.jvm.functions.Function1) this.source).invoke(input);
         default:
            return (AtomicInteger) ((kotlin.jvm.functions.Function1) this.source).invoke(input);
      }
   }
}
