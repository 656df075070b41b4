/*
 * Bundles a user event's hand type, baby id, content and note type. The class has no setters or
 * getters, so all four values are fixed once in the constructor.
 */
package com.garretro.babytracker.request;

public class AddUserEventRequest {
    String handtype;
    String babyid;
    String content;
    int notetype;

    public AddUserEventRequest(String handtype, String babyid, String content, int notetype) {
        this.handtype = handtype;
        this.babyid = babyid;
        this.content = content;
        this.notetype = notetype;
    }
}
