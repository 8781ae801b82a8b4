package P1;

import com.android.billingclient.api.BillingResult;

import com.google.android.gms.internal.play_billing.E0_2;

/** Stand-in for Play Billing's log entry builder. */
public final class m_2 {
    private m_2() {
    }

    public static E0_2 b(int reason, int operation, BillingResult result) {
        return new E0_2(reason, operation, result);
    }
}
