package mediasource;

import androidx.media3.ui.PlayerView;

import ads.AdsLoaderProvider;

/**
 * Stand-in for media3's default media source factory: keeps the data source factory it is made
 * with, the provider of the ads loader and the view the ads show in; it loads nothing.
 */
public final class AdsLoaderBuilder {
    public final Object dataSourceFactory;
    public AdsLoaderProvider adsLoaderProvider;
    public PlayerView adViewProvider;

    public AdsLoaderBuilder(Object dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
    }
}
