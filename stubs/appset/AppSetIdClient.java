package appset;

import android.content.Context;

import java.util.concurrent.ExecutorService;

/** Stand-in for the app set ID client: the context its local ID is stored in, and its executor. */
public final class AppSetIdClient {
    public final Context context;
    public final ExecutorService executor;

    public AppSetIdClient(Context context, ExecutorService executor) {
        this.context = context;
        this.executor = executor;
    }
}
