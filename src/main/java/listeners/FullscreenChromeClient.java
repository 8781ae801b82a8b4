/*
 * Shows page load progress on a progress bar and hosts a page's fullscreen custom view in the
 * video layout. onShowCustomView adds the view and hides the web view, and onHideCustomView
 * reverses that and hands the page its callback back. The fullscreen flag, customView and
 * customViewCallback are the state the two calls share: a show must come before its hide, a second
 * show while fullscreen is refused at once, and a hide without a show does nothing.
 */
package listeners;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.callbacks.FullscreenModeListener;

import bravonex.tv.webbrowser.tvapp.activities.WebActivity;
import bravonex.tv.webbrowser.tvapp.webview.MyWebview;

/**
 * Chrome client of the browser screen: shows the page load progress, and puts a page's fullscreen
 * video into the video layout over the web view. Entering and leaving go through
 * fullscreenModeListener, which spends the free uses.
 */
public final class FullscreenChromeClient extends WebChromeClient {
    public final View loadingView;
    public final WebActivity activity;
    public final ViewGroup videoLayout;
    public final MyWebview webView;
    public final ProgressBar progressBar;
    /**
     * True from an accepted onShowCustomView until the matching onHideCustomView; both methods
     * check it first so neither runs twice in a row.
     */
    public boolean fullscreen;
    /**
     * Assigned from outside after construction; while it is null, show and hide still swap the
     * views but nobody is told.
     */
    public FullscreenModeListener fullscreenModeListener;
    public View customView;
    public CustomViewCallback customViewCallback;

    public FullscreenChromeClient(View loadingView, WebActivity activity, ViewGroup videoLayout, MyWebview webView, ProgressBar progressBar) {
        this.loadingView = loadingView;
        this.activity = activity;
        this.videoLayout = videoLayout;
        this.webView = webView;
        this.progressBar = progressBar;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
        // Visible while loading and gone at completion: 42 shows the bar, 100 hides it.
        progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }

    @Override
    public final View getVideoLoadingProgressView() {
        // Without a loading view of its own, the WebChromeClient default is used instead.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            return loadingView;
        }
        return super.getVideoLoadingProgressView();
    }

    @Override
    public final void onShowCustomView(View view, CustomViewCallback callback) {
        if (fullscreen) {
            // Telling the new callback it is already hidden makes the page leave fullscreen, so a
            // second view is never stacked over the first.
            callback.onCustomViewHidden();
            return;
        }
        fullscreen = true;
        customView = view;
        customViewCallback = callback;
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        if (webView != null) {
            // INVISIBLE rather than GONE, so the web view keeps its place and size in the layout
            // while covered.
            webView.setVisibility(View.INVISIBLE);
        }
        if (fullscreenModeListener != null) {
            fullscreenModeListener.setFullscreen(true);
        }
    }

    @Override
    public final void onHideCustomView() {
        if (!fullscreen) {
            return;
        }
        fullscreen = false;
        videoLayout.removeView(customView);
        videoLayout.setVisibility(View.INVISIBLE);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
        // The callback is copied and both fields cleared before it is called, so anything it
        // triggers sees the cleared state.
        CustomViewCallback callback = customViewCallback;
        customView = null;
        customViewCallback = null;
        if (callback != null) {
            callback.onCustomViewHidden();
        }
        // Told only after the web view is visible again and the page has its callback.
        if (fullscreenModeListener != null) {
            fullscreenModeListener.setFullscreen(false);
        }
    }
}
