/*
 * Exposes a platform InputContentInfo through ContentInfo and forwards each call to it unchanged.
 * It either creates the platform object from URIs and a description, or adopts one passed in as
 * Object.
 */
package inputmethod;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoWrapper implements ContentInfo {
    public final InputContentInfo info;

    public InputContentInfoWrapper(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.info = new InputContentInfo(contentUri, description, linkUri);
    }

    @Override // inputmethod.ContentInfo
    public final Object unwrap() {
        return this.info;
    }

    @Override // inputmethod.ContentInfo
    public final ClipDescription getDescription() {
        return this.info.getDescription();
    }

    @Override // inputmethod.ContentInfo
    public final Uri getContentUri() {
        return this.info.getContentUri();
    }

    @Override // inputmethod.ContentInfo
    public final void requestPermission() {
        this.info.requestPermission();
    }

    @Override // inputmethod.ContentInfo
    public final Uri getLinkUri() {
        return this.info.getLinkUri();
    }

    /**
     * The cast is unchecked at compile time, so any other argument type fails here with
     * ClassCastException. A null is accepted and fails only when a method is later called on it.
     */
    public InputContentInfoWrapper(Object contentInfo) {
        this.info = (InputContentInfo) contentInfo;
    }
}
