/*
 * Sends one chat message for a baby, with teacher, content, receiver and chat id all fixed in the
 * constructor and the hand type set to "addmessage". Nothing here generates the chat id, so the
 * caller must supply one.
 */
package com.garretro.babytracker.request;

public class ChatAddRequest {
    //	"handType":"addmessage"
    String handType = "addmessage";
    //	"babyid":"11111"
    private String babyid;
    //	"teacher
    private String teacher;
    private String content;
    private String receiver;
    //	"chatId":"1212xxxxx","231" /随机串
    private String chatId;

    public ChatAddRequest(String babyid, String teacher, String content, String receiver, String chatId) {
        this.babyid = babyid;
        this.teacher = teacher;
        this.content = content;
        this.receiver = receiver;
        this.chatId = chatId;
    }
}
