package com.google.ads.interactivemedia.v3.api;

/** Stand-in for the IMA ads SDK's ad event: its type, and the listener that receives it. */
public interface AdEvent {
    AdEventType getType();

    enum AdEventType {
        AD_PROGRESS,
        SKIPPED,
        ALL_ADS_COMPLETED
    }

    interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }
}
