/*
 * Shows HTML5 video fullscreen by moving the WebView's custom view into a container in the
 * activity layout and back again. onShowCustomView hides the page content, adds the custom view to
 * contentContainer and notifies fullscreenListener; onHideCustomView reverses those steps.
 * Playback completion of a focused VideoView also ends fullscreen. contentView, contentContainer,
 * fullscreenListener and loadingView are set from outside and must be ready before a custom view
 * is shown. inCustomView, fullscreenContainer and customViewCallback track the current session.
 */
package app.callbacks;

import kotlin.jvm.internal.Intrinsics;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

public final class VideoFullscreenChromeClient extends WebChromeClient implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public View contentView;
    public ViewGroup contentContainer;
    public FullscreenStateListener fullscreenListener;
    public View loadingView;
    public boolean inCustomView;
    public FrameLayout fullscreenContainer;
    public CustomViewCallback customViewCallback;
    public WebView webView;

    @Override
    public final View getVideoLoadingProgressView() {
        // Reuses the caller-supplied loading view when set, making it visible; otherwise the
        // WebChromeClient default is returned.
        View view = this.loadingView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            return this.loadingView;
        }
        return super.getVideoLoadingProgressView();
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        Intrinsics.checkNotNullParameter(mp, "mp");
        onHideCustomView();
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        Intrinsics.checkNotNullParameter(mp, "mp");
        // Returning false reports the error as not handled by this listener.
        return false;
    }

    @Override
    public final void onHideCustomView() {
        // The flag makes a second hide a no-op, for example a completion after the page has
        // already left fullscreen.
        if (!this.inCustomView) {
            return;
        }
        ViewGroup viewGroup = this.contentContainer;
        Intrinsics.checkNotNull(viewGroup);
        viewGroup.setVisibility(View.INVISIBLE);
        viewGroup.removeView(this.fullscreenContainer);
        View view = this.contentView;
        Intrinsics.checkNotNull(view);
        view.setVisibility(View.VISIBLE);
        CustomViewCallback customViewCallback = this.customViewCallback;
        // Chromium's own callback is not notified here
        if (customViewCallback != null && !customViewCallback.getClass().getName().contains(".chromium.")) {
            customViewCallback.onCustomViewHidden();
        }
        // Clearing the session fields lets the next onShowCustomView start fresh and drops the
        // reference to the custom view.
        this.inCustomView = false;
        this.fullscreenContainer = null;
        this.customViewCallback = null;
        FullscreenStateListener fullscreenStateListener = this.fullscreenListener;
        if (fullscreenStateListener != null) {
            fullscreenStateListener.setFullscreen(false);
        }
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        Intrinsics.checkNotNullParameter(mp, "mp");
        View view = this.loadingView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    @Override
    public final void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // The requested orientation is ignored, so both overloads share one path.
        onShowCustomView(view, callback);
    }

    @Override
    public final void onShowCustomView(View view, CustomViewCallback callback) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Views that are not a FrameLayout are ignored: no state changes and the callback is not
        // called.
        if (!(view instanceof FrameLayout)) {
            return;
        }
        FrameLayout frameLayout = (FrameLayout) view;
        // The focused child decides whether MediaPlayer events are wired; a custom view whose
        // focused child is not a VideoView gets no completion or loading handling.
        View focusedChild = frameLayout.getFocusedChild();
        this.inCustomView = true;
        this.fullscreenContainer = frameLayout;
        this.customViewCallback = callback;
        View contentView = this.contentView;
        Intrinsics.checkNotNull(contentView);
        contentView.setVisibility(View.INVISIBLE);
        ViewGroup viewGroup = this.contentContainer;
        Intrinsics.checkNotNull(viewGroup);
        // checkNotNull throws if contentView or contentContainer was not set before a fullscreen
        // request.
        viewGroup.addView(this.fullscreenContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewGroup.setVisibility(View.VISIBLE);
        if (focusedChild instanceof VideoView) {
            VideoView videoView = (VideoView) focusedChild;
            videoView.setOnPreparedListener(this);
            videoView.setOnCompletionListener(this);
            videoView.setOnErrorListener(this);
        }
        FullscreenStateListener fullscreenStateListener = this.fullscreenListener;
        if (fullscreenStateListener != null) {
            fullscreenStateListener.setFullscreen(true);
        }
    }
}
