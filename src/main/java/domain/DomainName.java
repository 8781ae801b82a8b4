package domain;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * A host name. topDomain keeps the registrable part: the last two labels, or the last three where
 * the second-level label is a generic one under a country code (for example example.co.uk).
 */
public final class DomainName {
    private static final Set<String> SECOND_LEVELS = new HashSet<>(Arrays.asList(
            "co", "com", "org", "net", "gov", "edu", "ac", "or", "ne", "go"));

    public final String name;

    public DomainName(String name) {
        this.name = name.toLowerCase();
    }

    public DomainName topDomain() {
        String[] labels = name.split("\\.");
        int n = labels.length;
        // Literal IPv4 addresses and names of one or two labels are kept whole.
        if (n <= 2 || name.matches("[0-9.]+")) {
            return this;
        }
        int keep = labels[n - 1].length() == 2 && SECOND_LEVELS.contains(labels[n - 2]) ? 3 : 2;
        StringBuilder top = new StringBuilder(labels[n - keep]);
        for (int i = n - keep + 1; i < n; i++) {
            top.append('.').append(labels[i]);
        }
        return new DomainName(top.toString());
    }
}
