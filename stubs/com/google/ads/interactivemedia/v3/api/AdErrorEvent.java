package com.google.ads.interactivemedia.v3.api;

/** Stand-in for the IMA ads SDK's ad error event and the listener that receives it. */
public interface AdErrorEvent {
    interface AdErrorListener {
        void onAdError(AdErrorEvent adErrorEvent);
    }
}
