package app.session;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import requests.ConfigRequest;

/**
 * Holds the state of a suspended fetchSettings call: savedValue and request keep values that must outlive a
 * suspension, and result carries the resumed value.
 */
public final class ConfigFetchContinuation extends ContinuationImpl {
    public final ConfigRepository repository;
    public Object savedValue;
    public ConfigRequest request;
    public int resumePoint;
    public Object result;

    public ConfigFetchContinuation(ConfigRepository repository, Continuation completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks the call as resumed for the suspending state machine
        this.resumePoint |= Integer.MIN_VALUE;
        // Re-enters fetchSettings with this same object, so it picks up from the saved resumePoint.
        return this.repository.fetchSettings(this);
    }
}
