package provider;

import android.content.Context;

/** Stand-in for the media library's data source factory made from a context (kind 26): keeps the context. */
public final class ContextProvider {
    public final Context context;
    public final int kind;

    public ContextProvider(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}
