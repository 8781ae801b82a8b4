package app.session;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of a suspended load call. L$0 keeps the repository across a suspension.
 */
public final class SettingsLoadContinuation extends ContinuationImpl {
    public final SettingsRepository this$0;
    public SettingsRepository L$0;
    public int label;
    public Object result;

    public SettingsLoadContinuation(SettingsRepository repo, Continuation dContinuation) {
        super(dContinuation);
        this.this$0 = repo;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks the call as resumed for the suspending state machine
        this.label |= Integer.MIN_VALUE;
        // Re-enters load with this object so it resumes from the saved label.
        Object repositoryResult = this.this$0.load(this);
        return repositoryResult;
    }
}
