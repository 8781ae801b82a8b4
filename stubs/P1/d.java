package P1;

import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.atv_ads_framework.n0_2;

import java.util.ArrayList;

/**
 * Stand-in for Play Billing (answers unpaid): the parameters of a purchase flow, the product
 * details of what is to be bought. Made through the builder {@link #a()}.
 */
public final class d {
    public final ArrayList<SkuDetails> skuDetailsList;

    public d(ArrayList<SkuDetails> skuDetailsList) {
        this.skuDetailsList = skuDetailsList;
    }

    /** A new builder for these parameters. */
    public static n0_2 a() {
        return new n0_2();
    }
}
