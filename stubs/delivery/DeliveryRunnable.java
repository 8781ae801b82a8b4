package delivery;

import requests.QueuedRequest;
import responses.NetworkResult;

/**
 * Stand-in for the request queue's delivery job: hands the response (or its error) to the request,
 * then runs the follow-up job if there is one.
 */
public final class DeliveryRunnable implements Runnable {
    private final QueuedRequest request;
    private final NetworkResult response;
    private final Runnable followUp;

    public DeliveryRunnable(QueuedRequest request, NetworkResult response, Runnable followUp) {
        this.request = request;
        this.response = response;
        this.followUp = followUp;
    }

    @Override
    public void run() {
        if (response == null || response.isSuccess()) {
            request.deliverResponse(response == null ? null : response.result);
        } else {
            request.deliverError(response.error);
        }
        request.addMarker("done");
        if (followUp != null) {
            followUp.run();
        }
    }
}
