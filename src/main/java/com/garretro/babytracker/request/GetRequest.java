/*
 * Carries nothing but the fixed hand type "get", for calls that need no other parameters.
 */
package com.garretro.babytracker.request;

public class GetRequest {
    //    "handType":"get"
    String handType = "get";
}
