/*
 * A dialog cancel listener whose only effect is to finish the activity it was built with.
 */
package app.callbacks;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import bravonex.tv.webbrowser.tvapp.activities.TVActivity;
import bravonex.tv.webbrowser.tvapp.activities.WebActivity;

/** Finishes the owning activity when its dialog is cancelled: mode 0 for TVActivity, any other for WebActivity. */
public final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
  public final int mode;
  public final FragmentActivity activity;

  public FinishOnCancelListener(FragmentActivity activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public final void onCancel(DialogInterface dialogInterface) {
    FragmentActivity activity = this.activity;
    switch (this.mode) {
      case 0:

        // The cast throws ClassCastException if mode 0 is paired with an activity that is not a
        // TVActivity, and the same holds for WebActivity in the other branch.
        TVActivity tvActivity = (TVActivity) activity;

        tvActivity.finish();
        return;
      default:

        WebActivity webActivity = (WebActivity) activity;

        webActivity.finish();

    }
  }
}
