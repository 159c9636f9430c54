/*
 * A continuation that resumes the suspended setDeprecatedStringList call on the registrar it
 * holds. It stores the resumed value and calls back in with itself.
 */
package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SetDeprecatedStringListContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SharedPreferencesAsyncApiRegistrar registrar;

    public SetDeprecatedStringListContinuation(SharedPreferencesAsyncApiRegistrar sharedPreferencesAsyncApiRegistrar, Continuation continuation) {
        super(continuation);
        this.registrar = sharedPreferencesAsyncApiRegistrar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks a resumption, following the Kotlin coroutine
        // convention that lets the callee tell this call apart from a fresh one.
        this.label |= Integer.MIN_VALUE;
        return this.registrar.setDeprecatedStringList(null, null, this);
    }
}
