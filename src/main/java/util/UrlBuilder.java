package util;

/**
 * Joins a URL prefix and a value as text (a null value becomes "null", as in string concatenation).
 */
public final class UrlBuilder {
    private UrlBuilder() {
    }

    public static String buildUrl(String prefix, Object value) {
        return prefix + value;
    }
}
