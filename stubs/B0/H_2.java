package B0;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.internal.play_billing.E0_2;

/** Stand-in for the Play Billing logger: keeps each log entry. */
public class H_2 {
    public final List<E0_2> entries = new ArrayList<>();

    public void s0(E0_2 entry) {
        entries.add(entry);
    }
}
