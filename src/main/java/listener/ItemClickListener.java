package listener;

import android.os.Bundle;

import app.core.AppHelper;

/**
 * Gets rich content committed through an input connection before the connection does; true means
 * the content was handled. The content comes as an AppHelper of kind 6 around its ContentInfo, or
 * null when there is none.
 */
public interface ItemClickListener {
    boolean onCommitContent(AppHelper content, int flags, Bundle options);
}
