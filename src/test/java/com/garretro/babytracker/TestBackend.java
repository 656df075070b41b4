package com.garretro.babytracker;

import backend.BackendServer;

/** Starts the backend stand-in once per test JVM and points the app's API setting at it. */
public final class TestBackend {

    private static final String URL_KEY = "api.base.url";

    private TestBackend() {
    }

    public static synchronized String url() {
        // An existing property, such as one set by AppStart.main, is reused, and no second server
        // starts. The method is synchronized so two callers still start only one.
        if (System.getProperty(URL_KEY) == null) {
            try {
                System.setProperty(URL_KEY, BackendServer.start(0).getBaseUrl());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return System.getProperty(URL_KEY);
    }

    /** Takes the phone off the network (the server stand-in then drops every connection) or back on. */
    public static void offline(boolean offline) {
        System.setProperty("backend.offline", String.valueOf(offline));
    }
}
