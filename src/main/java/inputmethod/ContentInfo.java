/*
 * Describes committed input content by URIs and description, plus permission request and
 * unwrapping.
 */
package inputmethod;

import android.content.ClipDescription;
import android.net.Uri;

public interface ContentInfo {
    Uri getContentUri();

    ClipDescription getDescription();

    Uri getLinkUri();

    void requestPermission();

    Object unwrap();
}
