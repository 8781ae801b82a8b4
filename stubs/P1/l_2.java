package P1;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

/**
 * Stand-in for Play Billing's connection timeout job: y is the client state (a connection state,
 * f its logger, g its service); a(result) hands the result to the setup listener.
 */
public class l_2 {
    /** The client's state. */
    public static final class State {
        public int a;
        public Object g;
        public Object f;
    }

    public final State y = new State();
    public final BillingClientStateListener listener;

    public l_2(BillingClientStateListener listener) {
        this.listener = listener;
    }

    public void a(BillingResult result) {
        listener.onBillingSetupFinished(result);
    }
}
