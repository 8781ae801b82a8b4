package ads;

import androidx.media3.exoplayer.ima.ImaAdsLoader;

/** Stand-in for media3's ads loader provider: gives the ads loader for an ad-carrying media item. */
public interface AdsLoaderProvider {
    ImaAdsLoader getAdsLoader();
}
