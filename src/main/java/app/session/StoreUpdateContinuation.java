package app.session;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds result and resumePoint for a suspended update call on PreferenceStore.
 */
public final class StoreUpdateContinuation extends ContinuationImpl {
    public final PreferenceStore store;
    public int resumePoint;
    public Object result;

    public StoreUpdateContinuation(PreferenceStore store, Continuation completion) {
        super(completion);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks the call as resumed for the suspending state machine
        this.resumePoint |= Integer.MIN_VALUE;
        // Resumes update with this continuation as its last argument, so execution continues from
        // the saved resumePoint.
        return this.store.update(null, null, this);
    }
}
