/*
 * Wraps an existing InputConnection, passing false so the target cannot be swapped later, and
 * intercepts commitContent. The ItemClickListener gets the first chance at committed content; the
 * wrapped connection gets it only if the listener declines.
 */
package inputmethod;

import app.core.AppHelper;

import listener.ItemClickListener;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public final class ContentCommitConnection extends InputConnectionWrapper {
    public final ItemClickListener callback;

    public ContentCommitConnection(InputConnection inputConnection, ItemClickListener listener) {
        super(inputConnection, false);
        this.callback = listener;
    }

    @Override // android.view.inputmethod.InputConnectionWrapper, android.view.inputmethod.InputConnection
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle options) {
        AppHelper content = null;
        // content stays null when the info is null or the device runs below API 25 (N_MR1), so
        // onCommitContent must accept null.
        if (inputContentInfo != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            content = new AppHelper(new InputContentInfoWrapper(inputContentInfo), 6);
        }
        // Short-circuit: the wrapped connection is asked only when the callback returns false, and
        // it receives the original InputContentInfo, not the wrapper.
        return this.callback.onCommitContent(content, flags, options) || super.commitContent(inputContentInfo, flags, options);
    }
}
