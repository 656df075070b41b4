package com.garretro.babytracker.config;

public class Config {

    /**
     * Links to the maker's announcements; a chat message holding one opens it from its text.
     */
    public static final String ANNOUNCEMENT_URL_HTTP = "http://api.vendor.example/announcement";
    /**
     * Both schemes are listed so a message using either form is recognised.
     */
    public static final String ANNOUNCEMENT_URL_HTTPS = "https://api.vendor.example/announcement";
}
