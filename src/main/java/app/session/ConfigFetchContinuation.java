package app.session;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import requests.ConfigRequest;

/**
 * Holds the state of a suspended fetchSettings call: L$0 and L$1 keep values that must outlive a
 * suspension, and result carries the resumed value.
 */
public final class ConfigFetchContinuation extends ContinuationImpl {
    public final ConfigRepository this$0;
    public Object L$0;
    public ConfigRequest L$1;
    public int label;
    public Object result;

    public ConfigFetchContinuation(ConfigRepository repo, Continuation dContinuation) {
        super(dContinuation);
        this.this$0 = repo;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks the call as resumed for the suspending state machine
        this.label |= Integer.MIN_VALUE;
        // Re-enters fetchSettings with this same object, so it picks up from the saved label.
        Object repositoryResult = this.this$0.fetchSettings(this);
        return repositoryResult;
    }
}
