package com.google.android.datatransport;

/** Stand-in for the data transport's event priority. */
public enum Priority {
    DEFAULT, VERY_LOW, HIGHEST
}
