package androidx.media3.exoplayer.source;

import androidx.media3.ui.PlayerView;

import ads.AdsLoaderProvider;

/**
 * Stand-in for media3's default media source factory: keeps the data source factory it is made
 * with, the provider of the ads loader and the view the ads show in; it loads nothing.
 */
public final class DefaultMediaSourceFactory {
    public final Object dataSourceFactory;
    public AdsLoaderProvider adsLoaderProvider;
    public PlayerView adViewProvider;

    public DefaultMediaSourceFactory(Object dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
    }
}
