package schedule;

import android.util.Log;

/** Stand-in for the data transport's schedule callback (made with a kind): logs a failed schedule. */
public final class ScheduleCallback {
    public final int kind;

    public ScheduleCallback(int kind) {
        this.kind = kind;
    }

    public void onSchedule(Exception error) {
        if (error != null) {
            Log.w("EventTransport", "Event was not scheduled", error);
        }
    }
}
