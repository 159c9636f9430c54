/*
 * Method-channel handler that answers only "SpellCheck.initiateSpellCheck". It reads the locale
 * and text from a two-element argument list and hands them, with the result, to the owner's
 * spell-check handler.
 */
package unnamed;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;

public final class SpellCheckHandler implements MethodChannel.MethodCallHandler {
   public final PluginHolder owner;

   public SpellCheckHandler(PluginHolder owner) {
      this.owner = owner;
   }

   @Override
   public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
      PluginHolder owner = this.owner;
      // With no handler installed the call is dropped and the result is never answered.
      if (owner.spellCheckHandler == null) {
         return;
      }

      String method = call.method;
      Object arguments = call.arguments;
      method.getClass();
      if (!method.equals("SpellCheck.initiateSpellCheck")) {
         result.notImplemented();
      } else {
         try {
            ArrayList list = (ArrayList) arguments;
            String locale = (String) list.get(0);
            String text = (String) list.get(1);
            owner.spellCheckHandler.initiateSpellCheck(locale, text, result);
            return;
         } catch (IllegalStateException e) {
            String message = e.getMessage();
            result.error("error", message, null);
            return;
         }
      }
   }
}
