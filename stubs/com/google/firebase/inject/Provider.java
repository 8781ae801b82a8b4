package com.google.firebase.inject;

/** Stand-in for Firebase's lazy component provider: get() gives the component. */
public interface Provider {
    Object get();
}
