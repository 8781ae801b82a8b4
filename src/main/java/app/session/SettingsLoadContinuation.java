package app.session;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of a suspended load call. savedRepository keeps the repository across a suspension.
 */
public final class SettingsLoadContinuation extends ContinuationImpl {
    public final SettingsRepository repository;
    public SettingsRepository savedRepository;
    public int resumePoint;
    public Object result;

    public SettingsLoadContinuation(SettingsRepository repository, Continuation completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks the call as resumed for the suspending state machine
        this.resumePoint |= Integer.MIN_VALUE;
        // Re-enters load with this object so it resumes from the saved resumePoint.
        return this.repository.load(this);
    }
}
