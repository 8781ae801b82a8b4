/*
 * Provides a click listener whose onClick accepts the click and has no effect.
 */
package app.callbacks;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // Intentionally does nothing
    }
}
