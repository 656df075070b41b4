/*
 * Has the same shape as GetRequest: a single hand type fixed at "get" and nothing else.
 */
package com.garretro.babytracker.request;

public class HandTypeGetResuest {
    //	"handType":"get",
    String handType = "get";
}
