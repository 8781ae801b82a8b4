/*
 * Handles three buttons for a TVActivity by mode: 0 stores TOU as true and dismisses the
 * activity's termsDialog, 1 opens the terms page and any other value opens the privacy page. Both
 * pages open in WebActivity, with the URL string resource passed as an extra keyed by another
 * string resource.
 */
package app.callbacks;

import bravonex.tv.webbrowser.tvapp.R;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import bravonex.tv.webbrowser.tvapp.activities.TVActivity;
import bravonex.tv.webbrowser.tvapp.activities.WebActivity;
import prefs.PrefsHelper;
import checks.Preconditions;

public final class ButtonClickListener implements View.OnClickListener {
  public final int mode;
  public final TVActivity activity;

  public ButtonClickListener(TVActivity tvActivity, int mode) {
    this.mode = mode;
    this.activity = tvActivity;
  }

  @Override
  public final void onClick(View view) {
    TVActivity tvActivity = this.activity;
    switch (this.mode) {
      case 0:
        // Stores that the terms were accepted and closes the dialog

        PrefsHelper.editor(tvActivity).putBoolean("TOU", true).commit();
        // termsDialog must be assigned on the activity before this click; a null field fails the
        // check after TOU has already been stored.
        Dialog termsDialog = tvActivity.termsDialog;
        Preconditions.checkNotNull(termsDialog);
        termsDialog.dismiss();

        return;
      case 1:
        // Opens a page in WebActivity

        Intent intent = new Intent(tvActivity, WebActivity.class);
        intent.putExtra(tvActivity.getString(R.string.webactivity_urls), tvActivity.getString(R.string.url_terms_page));
        tvActivity.startActivity(intent);

        return;

      default:
        // Opens another page in WebActivity

        Intent pageIntent = new Intent(tvActivity, WebActivity.class);
        pageIntent.putExtra(tvActivity.getString(R.string.webactivity_urls), tvActivity.getString(R.string.url_privacy_page));
        tvActivity.startActivity(pageIntent);

    }
  }
}
