/*
 * A stored chat message row that is also a list item. getItemType returns chatType, so the field
 * that marks a message's direction also picks the adapter's layout. The message fields (content,
 * author, avatar, number, user type, time, messageType, receipt) have getters and setters. babyId,
 * chatType and sendState can only be written here and are set locally before saving.
 */
package com.garretro.babytracker.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.litepal.crud.DataSupport;

/**
 * A chat message; chatType 0 = sent by this user, 1 = received (ChatAdapter's item types).
 */
public class ChatEntity extends DataSupport implements MultiItemEntity {

    /**
     * babyId is not read through this class. setBabyId ties a stored row to its baby.
     */
    private String babyId;
    private String chatId;
    private String content;
    private long addtime;
    private String adduser;
    private String userimg;
    private String userno;
    private String usertype;
    private int messageType;
    private int receipt;
    private int chatType;
    /**
     * sendState has no getter here. It is set alongside chatType when a message is stored locally.
     */
    private int sendState;

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public String getAdduser() {
        return adduser;
    }

    public void setAdduser(String adduser) {
        this.adduser = adduser;
    }

    public String getUserimg() {
        return userimg;
    }

    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }

    public String getUserno() {
        return userno;
    }

    public void setUserno(String userno) {
        this.userno = userno;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getReceipt() {
        return receipt;
    }

    public void setReceipt(int receipt) {
        this.receipt = receipt;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    /**
     * The layout choice follows chatType. A message built without setChatType keeps the int
     * default 0 and shows as sent.
     */
    @Override
    public int getItemType() {
        return chatType;
    }
}
