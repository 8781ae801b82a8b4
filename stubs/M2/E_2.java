package M2;

import com.google.android.gms.common.ConnectionResult;

/** Stand-in for a Play services sign-in client: h is told when sign-in failed. */
public class E_2 {
    /** Told of a failed sign-in. */
    public interface Callback {
        void f(ConnectionResult result);
    }

    public Callback h;

    public E_2(Callback callback) {
        this.h = callback;
    }
}
