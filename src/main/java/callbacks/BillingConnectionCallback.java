package callbacks;

import android.content.Context;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import bravonex.tv.webbrowser.tvapp.activities.WebActivity;

/**
 * Callbacks of WebActivity told apart by kind. Kind 8 is the billing setup listener of buying with
 * ads: once setup is OK it queries the details of the product to buy, which goes on to the
 * purchase flow. Kind 26 is the data source factory of the ad player: it keeps the context.
 */
public final class BillingConnectionCallback implements BillingClientStateListener {
    public final int kind;
    public final Context context;
    public final String productId;

    public BillingConnectionCallback(Context context, int kind) {
        this.kind = kind;
        this.context = context;
        this.productId = null;
    }

    public BillingConnectionCallback(int kind, WebActivity activity, String productId) {
        this.kind = kind;
        this.context = activity;
        this.productId = productId;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (kind == 8 && billingResult.responseCode == 0) {
            ((WebActivity) context).querySubscriptions(productId);
        }
    }
}
