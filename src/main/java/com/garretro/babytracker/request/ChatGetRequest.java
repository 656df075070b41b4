/*
 * Asks for one page of chat messages for a baby and a receiver. The hand type is fixed at
 * "getmessage", and the other fields are set only by the constructor.
 */
package com.garretro.babytracker.request;

public class ChatGetRequest {
//	"handType":"getmessage"
    String handType = "getmessage";
//	"babyid":"xxxxx",
    private String babyid;
//	"pageindex":3
    private int pageindex;
//	"receiver":"xxx",
    private String receiver;

    public ChatGetRequest(String babyid, int pageindex, String receiver) {
        this.babyid = babyid;
        this.pageindex = pageindex;
        this.receiver = receiver;
    }
}
