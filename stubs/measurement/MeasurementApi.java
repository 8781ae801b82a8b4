package measurement;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

/** Stand-in for the measurement SDK's public interface, as the app's wrapper offers it. */
public interface MeasurementApi {
    int getMaxUserProperties(String origin);

    void endSession(String name);

    void setDefaultEventParameters(Bundle bundle);

    void logEvent(String origin, String name, Bundle params);

    List getUserProperties(String origin, String prefix);

    void setUserId(String userId);

    Map getUserPropertiesMap(String origin, String prefix, boolean includeInternal);

    void setConditionalUserProperty(String origin, String name, Bundle params);

    long getEventId();

    String getAppInstanceId();

    String getCurrentScreenName();

    String getCurrentScreenClass();

    String getGmpAppId();
}
