package adblock;

import android.content.Context;

import app.core.AppHelper;

/**
 * Ad host blocker over the domain trie of AppHelper kind 13, filled from the shipped asset
 * adblock.txt (one domain a line). A listed domain blocks its subdomains too.
 */
public final class HostBlocker {
    public final AppHelper trie;

    /** kind is the AppHelper kind of the trie, 13. */
    public HostBlocker(Context context, int kind) {
        this.trie = new AppHelper(context, kind);
    }

    public boolean isBlocked(String host) {
        return this.trie.isBlocked(host);
    }
}
