/*
 * Acknowledges a chat message by baby id and its add time, both set in the constructor, with the
 * hand type "receiptmessage".
 */
package com.garretro.babytracker.request;

public class ChatGotItRequest {
    //	"handType":"receiptmessage",
    String handType = "receiptmessage";
    //	"babyid":"xxxxx",
    private String babyid;
//	"addtime":1234567
    private long addtime;

    public ChatGotItRequest(String babyid, long addtime) {
        this.babyid = babyid;
        this.addtime = addtime;
    }
}
