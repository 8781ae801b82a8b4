package P4;

import com.google.android.gms.tasks.Task;

import java.util.Date;
import java.util.concurrent.Executor;

/**
 * Stand-in for the remote config realtime client: a() tells whether it may fetch; o keeps the time
 * before which it must wait (o.b().b); h() waits instead; i is the installations client; f the
 * executor; the last fetch result is kept in lastFetch.
 */
public class o_2 {
    /** The client's backoff state. */
    public static final class BackoffState {
        public Date b = new Date(0);
    }

    /** Keeps the backoff state. */
    public static final class StateStore {
        public final BackoffState state = new BackoffState();

        public BackoffState b() {
            return state;
        }
    }

    public final StateStore o = new StateStore();
    public final Object i;
    public final Executor f;
    public boolean enabled = true;
    public int waits;
    public volatile Task<?> lastFetch;

    public o_2(Object installations, Executor executor) {
        this.i = installations;
        this.f = executor;
    }

    public boolean a() {
        return enabled;
    }

    public void h() {
        waits++;
    }
}
