package apiclient;

import com.google.android.gms.common.ConnectionResult;

/** Stand-in for a Play services sign-in client: its callback is told when sign-in failed. */
public class SignInClient {
    /** Told of a failed sign-in. */
    public interface Callback {
        void onSignInFailed(ConnectionResult result);
    }

    public Callback callback;

    public SignInClient(Callback callback) {
        this.callback = callback;
    }
}
