/*
 * Hides an activity's ad player when the IMA SDK reports an ad error. The variant picks which
 * activity class the stored host is cast to, so the error handling works for both WebActivity and
 * WebActivityCustom.
 */
package app.callbacks;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.media3.ui.PlayerView;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;

import bravonex.tv.webbrowser.tvapp.activities.WebActivity;
import bravonex.tv.webbrowser.tvapp.activities.WebActivityCustom;

public final class AdErrorViewHider implements AdErrorEvent.AdErrorListener {

    /**
     * 0 means host is a WebActivity; any other value means a WebActivityCustom. A mismatch throws
     * ClassCastException on the first error.
     */
    public final int variant;
    public final FragmentActivity host;

    public AdErrorViewHider(FragmentActivity host, int variant) {
        this.variant = variant;
        this.host = host;
    }

    @Override
    public final void onAdError(AdErrorEvent adErrorEvent) {
        // Hides the ad player of the activity this listener was created for
        switch (this.variant) {
            case 0: {
                WebActivity activity = (WebActivity) this.host;
                PlayerView playerView = activity.playerView;
                // playerView is not null-checked here, so the host must have set it before an
                // error can arrive.
                playerView.setVisibility(View.GONE);
                break;
            }
            default: {
                WebActivityCustom activityCustom = (WebActivityCustom) this.host;
                PlayerView playerViewCustom = activityCustom.playerView;
                playerViewCustom.setVisibility(View.GONE);
                break;
            }
        }
    }
}
