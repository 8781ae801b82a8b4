package focus;

import android.view.View;

import bravonex.tv.webbrowser.tvapp.activities.WebActivity;

/**
 * Focus listener of the browser's URL field (mode 2). When the field loses focus with text that
 * differs from the page shown, the text is loaded as a URL or as a search.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final WebActivity activity;
    public final int mode;

    public FocusChangeListener(WebActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            return;
        }
        String text = activity.urlField.getText().toString();
        if (text.length() == 0 || text.equals(activity.webView.getUrl())) {
            return;
        }
        activity.loadUrlFromField();
    }
}
