package P1;

import com.android.billingclient.api.BillingResult;

/** Stand-in for Play Billing's result constants: m is the service timeout result (code -3). */
public final class o_2 {
    private o_2() {
    }

    public static final BillingResult m = new BillingResult(-3);
}
