package app.session;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

/**
 * Suspend block that writes one key and then saves the store. A null newValue means delete.
 */
public final class PreferenceUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PreferenceStore store;
    public Object preferences;
    public final Preferences.Key key;
    public final Object newValue;

    public PreferenceUpdate(Object newValue, Preferences.Key key, PreferenceStore store, Continuation completion) {
        super(2, completion);
        this.newValue = newValue;
        this.key = key;
        this.store = store;
    }

    @Override
    public final Object invoke(Object preferences, Object completion) {
        return ((PreferenceUpdate) create((MutablePreferences) preferences, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object preferences, Continuation completion) {
        // create copies key, newValue and store into a new block, so each invocation gets its own
        // preferences.
        PreferenceUpdate update = new PreferenceUpdate(this.newValue, this.key, this.store, completion);
        update.preferences = preferences;
        return update;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        MutablePreferences preferences = (MutablePreferences)this.preferences;
        Object newValue = this.newValue;
        if (newValue != null) {
            preferences.set(this.key, newValue);
        } else {
            // a null value removes the key
            preferences.checkNotFrozen();
            // The map is changed directly here instead of through set, so checkNotFrozen has to run
            // first.
            preferences.preferencesMap.remove(this.key);
        }
        // Saving happens on both paths, so a removal is persisted too.
        PreferenceStore.save(this.store, preferences);
        return Unit.INSTANCE;
    }
}
