/*
 * Coroutine body that forwards a notification tap over the plugin's method channel. It invokes
 * "notificationTap" with the payload and the notification id as a list. The channel's reply goes
 * to a ChannelResultCallback that wraps the deferred. The body runs straight through without
 * suspending.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CoroutineScope;

public final class NotificationTapCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final DownloaderPlugin plugin;
   public final String payload;
   public final int notificationId;
   /**
    * Deferred handed to ChannelResultCallback for the channel's answer; when there is no channel
    * this class never passes it on.
    */
   public final CompletableDeferred callback;

   public NotificationTapCoroutine(
      DownloaderPlugin plugin,
      String payload,
      int notificationId,
      CompletableDeferred callback,
      Continuation continuation
   ) {
      super(2, continuation);
      this.plugin = plugin;
      this.payload = payload;
      this.notificationId = notificationId;
      this.callback = callback;
   }

   /**
    * Each run gets a fresh instance with the same captured plugin, payload, id and deferred; the
    * scope value is not used.
    */
   @Override
   public final Continuation create(Object value, Continuation continuation) {
      int notificationId = this.notificationId;
      CompletableDeferred callback = this.callback;
      return new NotificationTapCoroutine(this.plugin, this.payload, notificationId, callback, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((NotificationTapCoroutine) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      IntrinsicsKt.getCOROUTINE_SUSPENDED();
      // throwOnFailure rethrows a failure delivered as the resume result before any channel work
      // is done.
      ResultKt.throwOnFailure(result);
      MethodChannel channel = this.plugin.channel;
      // Without a channel nothing is sent and the body returns null instead of Unit.
      if (channel != null) {
         Object[] arguments = new Object[2];
         Integer id = new Integer(this.notificationId);
         arguments[0] = this.payload;
         arguments[1] = id;
         channel.invokeMethod("notificationTap", CollectionUtils.listOf(arguments), new ChannelResultCallback(this.callback));
         return Unit.INSTANCE;
      }

      return null;
   }
}
