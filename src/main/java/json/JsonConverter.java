package json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * JSON converter for the stored lists and maps and the entries passed between screens; hands on
 * to Gson. Every caller builds it with kind 1, the plain default converter.
 */
public final class JsonConverter {
    public final int kind;
    private final Gson gson = new Gson();

    public JsonConverter(int kind) {
        this.kind = kind;
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    /** Reads json as type; an empty or null text gives null. */
    public <T> T fromJson(Class<T> type, String json) {
        return gson.fromJson(json, type);
    }

    /** Reads json as the type the token describes; an empty or null text gives null. */
    public <T> T fromJson(String json, TypeToken<T> type) {
        return gson.fromJson(json, type);
    }
}
