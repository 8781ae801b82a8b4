package executors;

import android.os.Handler;

import java.util.concurrent.Executor;

/** Stand-in for the request queue's executor: posts each job to a handler (kind kept as given). */
public final class HandlerExecutor implements Executor {
    public final Handler handler;
    public final int kind;

    public HandlerExecutor(Handler handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
