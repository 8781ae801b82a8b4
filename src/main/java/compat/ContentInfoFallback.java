package compat;

import android.content.ClipDescription;
import android.net.Uri;

import inputmethod.ContentInfo;

/**
 * ContentInfo for API levels below 25, where the platform has no InputContentInfo: it only holds
 * the three values. kind is kept as given.
 */
public final class ContentInfoFallback implements ContentInfo {
    public final Uri contentUri;
    public final ClipDescription description;
    public final Uri linkUri;
    public final int kind;

    public ContentInfoFallback(Uri contentUri, ClipDescription description, Uri linkUri, int kind) {
        this.contentUri = contentUri;
        this.description = description;
        this.linkUri = linkUri;
        this.kind = kind;
    }

    @Override
    public Uri getContentUri() {
        return contentUri;
    }

    @Override
    public ClipDescription getDescription() {
        return description;
    }

    @Override
    public Uri getLinkUri() {
        return linkUri;
    }

    /** Below API 25 there is no permission to ask for. */
    @Override
    public void requestPermission() {
    }

    /** No platform object stands behind this one. */
    @Override
    public Object unwrap() {
        return null;
    }
}
