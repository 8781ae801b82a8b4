package delivery;

import com.android.volley.Request;
import com.android.volley.Response;

/**
 * Stand-in for Volley's response delivery job: hands the response (or its error) to the request,
 * then runs the follow-up job if there is one.
 */
public final class DeliveryRunnable implements Runnable {
    private final Request request;
    private final Response response;
    private final Runnable followUp;

    public DeliveryRunnable(Request request, Response response, Runnable followUp) {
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
