package A0;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.List;

import P4.o_2;

/** Stand-in for the realtime client's completion step (made with a kind): keeps the fetch result. */
public class c_2 implements OnCompleteListener<List<Task<?>>> {
    public final int kind;
    public final o_2 client;
    public final Task<?> result;

    public c_2(int kind, o_2 client, Task<?> result) {
        this.kind = kind;
        this.client = client;
        this.result = result;
    }

    @Override
    public void onComplete(Task<List<Task<?>>> task) {
        client.lastFetch = result;
    }
}
