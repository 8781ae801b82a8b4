package common;

import android.os.Bundle;

/** Small helpers for building analytics parameters and dialog texts. */
public final class StringUtils {
    private StringUtils() {
    }

    /** A bundle holding one int parameter, value under key. */
    public static Bundle makeBundle(int value, String key) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        return bundle;
    }

    /** Appends every part to builder, in order. */
    public static StringBuilder appendAll(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder;
    }
}
