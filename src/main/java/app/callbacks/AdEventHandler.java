/*
 * Reacts to IMA ad events for one of two activity types. Every event except AD_PROGRESS is logged
 * under the host's tag. When all ads have completed, the ad PlayerView is hidden. For WebActivity,
 * a skipped ad also hides the player, and in both of those cases the player is paused. The variant
 * given at construction picks the activity cast and which of these event handlers apply.
 */
package app.callbacks;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.media3.ui.PlayerView;

import com.google.ads.interactivemedia.v3.api.AdEvent;

import bravonex.tv.webbrowser.tvapp.activities.WebActivity;
import bravonex.tv.webbrowser.tvapp.activities.WebActivityCustom;

public final class AdEventHandler implements AdEvent.AdEventListener {

    /**
     * 0 casts host to WebActivity; any other value casts it to WebActivityCustom, so the pair
     * passed to the constructor must match.
     */
    public final int variant;
    public final FragmentActivity host;

    public AdEventHandler(FragmentActivity host, int variant) {
        this.variant = variant;
        this.host = host;
    }

    @Override
    public final void onAdEvent(AdEvent adEvent) {
        switch (this.variant) {
            case 0: {
                WebActivity activity = (WebActivity) this.host;
                AdEvent.AdEventType type = adEvent.getType();
                // AD_PROGRESS is filtered out before logging, so progress ticks produce no log
                // lines and trigger no action.
                if (type != AdEvent.AdEventType.AD_PROGRESS) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("IMA event: ");
                    sb.append(type);
                    Log.i(activity.imaLogTag, sb.toString());
                    // playerView may be null in this activity, so each access is null-checked
                    // before hiding it and calling onPause().
                    if (type == AdEvent.AdEventType.ALL_ADS_COMPLETED) {
                        PlayerView hiddenView = activity.playerView;
                        if (hiddenView != null) {
                            hiddenView.setVisibility(View.GONE);
                        }
                        // The field is read and checked again rather than reusing hiddenView, so
                        // each call sees the current playerView value.
                        PlayerView pausedView = activity.playerView;
                        if (pausedView != null) {
                            pausedView.onPause();
                        }
                    }
                    // SKIPPED gets the same hide-and-pause treatment as ALL_ADS_COMPLETED, so the
                    // player disappears as soon as the user skips.
                    if (type == AdEvent.AdEventType.SKIPPED) {
                        PlayerView hiddenView = activity.playerView;
                        if (hiddenView != null) {
                            hiddenView.setVisibility(View.GONE);
                        }
                        PlayerView pausedView = activity.playerView;
                        if (pausedView != null) {
                            pausedView.onPause();
                        }
                    }
                }
                break;
            }
            default: {
                WebActivityCustom activityCustom = (WebActivityCustom) this.host;
                AdEvent.AdEventType type = adEvent.getType();
                if (type != AdEvent.AdEventType.AD_PROGRESS) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("IMA event: ");
                    sb.append(type);
                    // The custom activity logs under its imaId field.
                    Log.i(activityCustom.imaId, sb.toString());
                    // Only ALL_ADS_COMPLETED acts here: SKIPPED is logged but leaves the player
                    // visible. There is no null check and no onPause call.
                    if (type == AdEvent.AdEventType.ALL_ADS_COMPLETED) {
                        PlayerView customPlayerView = activityCustom.playerView;
                        customPlayerView.setVisibility(View.GONE);
                    }
                }
                break;
            }
        }
    }
}
