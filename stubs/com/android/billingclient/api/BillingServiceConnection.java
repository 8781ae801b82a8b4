package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's connection to its service, whose timeout job SwitchRunnable runs:
 * client is the client's state (its connection state, service and logger); notifySetupFinished
 * hands a result to the setup listener.
 */
public class BillingServiceConnection {
    /** The client's state. */
    public static final class ClientState {
        public int connectionState;
        public Object service;
        public Object logger;
    }

    public final ClientState client = new ClientState();
    public final BillingClientStateListener listener;

    public BillingServiceConnection(BillingClientStateListener listener) {
        this.listener = listener;
    }

    public void notifySetupFinished(BillingResult result) {
        listener.onBillingSetupFinished(result);
    }
}
