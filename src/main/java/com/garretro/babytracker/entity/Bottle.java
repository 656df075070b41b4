package com.garretro.babytracker.entity;

import java.io.Serializable;

/**
 * Only a holder for the nested Info type; it has no members of its own.
 */
public class Bottle {

    /**
     * Bottle-preparation info of a push notification.
     */
    public static class Info implements Serializable {
    }
}
