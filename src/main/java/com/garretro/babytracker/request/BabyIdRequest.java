/*
 * Wraps a single baby id, set once in the constructor, with no accessor.
 */
package com.garretro.babytracker.request;

public class BabyIdRequest {

    private String babyId;

    public BabyIdRequest(String babyId) {
        this.babyId = babyId;
    }
}
