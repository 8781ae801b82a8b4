/*
 * Suspending block that takes a message string and writes it to the Android error log under the
 * "SessionConfigFetcher" tag, then completes with Unit. invoke builds a fresh copy through create
 * and runs its body at once, and that body never suspends.
 */
package app.session;

import kotlin.ResultKt;
import android.util.Log;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SessionFetchErrorLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create and read once by invokeSuspend.
     */
    public Object message;

    public SessionFetchErrorLogger(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Object invoke(Object message, Object completion) {
        // Each call builds a fresh block, so messages from concurrent calls never share storage. A
        // non-String message fails here with ClassCastException.
        return ((SessionFetchErrorLogger) create((String) message, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        SessionFetchErrorLogger logger = new SessionFetchErrorLogger(2, completion);
        logger.message = value;
        return logger;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If the block was resumed with a failure, this rethrows it and nothing is logged.
        ResultKt.throwOnFailure(result);
        String message = (String) this.message;
        Log.e("SessionConfigFetcher", "Error failing to fetch the remote configs: " + message);
        return Unit.INSTANCE;
    }
}
