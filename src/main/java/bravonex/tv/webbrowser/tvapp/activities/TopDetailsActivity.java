/*
 * Activity that only inflates activity_top_details, leaving all screen content to what that layout
 * declares.
 */
package bravonex.tv.webbrowser.tvapp.activities;

import bravonex.tv.webbrowser.tvapp.R;
import android.app.Activity;
import android.os.Bundle;

public final class TopDetailsActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_details);
    }
}
