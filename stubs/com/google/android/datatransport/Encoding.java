package com.google.android.datatransport;

/** Stand-in for the data transport's payload encoding name (e.g. "json"). */
public final class Encoding {
    public final String name;

    public Encoding(String name) {
        this.name = name;
    }
}
