package O3;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/** Stand-in for Firebase's task helpers: hands on to the served Play services Tasks. */
public final class b_2 {
    private b_2() {
    }

    /** Runs the job on the executor; the task completes with its result. */
    public static <T> Task<T> f(Callable<T> job, Executor executor) {
        return Tasks.call(executor, job);
    }

    /** A task that completes when all the given tasks have completed, with them as its result. */
    public static Task<List<Task<?>>> H(Task<?>... tasks) {
        return Tasks.whenAllComplete(tasks);
    }
}
