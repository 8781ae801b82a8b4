package u4;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/** Stand-in for the installations client: an installation ID and a token made on the device. */
public class c_2 {
    private final String id = UUID.randomUUID().toString();

    /** The installation ID. */
    public Task<String> f() {
        return Tasks.forResult(id);
    }

    /** The installation's auth token. */
    public Task<String> d() {
        return Tasks.forResult("token-" + id);
    }
}
