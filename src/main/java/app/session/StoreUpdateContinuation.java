package app.session;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds result and label for a suspended update call on PreferenceStore.
 */
public final class StoreUpdateContinuation extends ContinuationImpl {
    public final PreferenceStore this$0;
    public int label;
    public Object result;

    public StoreUpdateContinuation(PreferenceStore repo, Continuation dContinuation) {
        super(dContinuation);
        this.this$0 = repo;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks the call as resumed for the suspending state machine
        this.label |= Integer.MIN_VALUE;
        // Resumes update with this continuation as its last argument, so execution continues from
        // the saved label.
        Object repositoryResult = this.this$0.update(null, null, this);
        return repositoryResult;
    }
}
