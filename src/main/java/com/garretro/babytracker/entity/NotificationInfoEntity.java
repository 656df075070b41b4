/*
 * A plain holder for one banner message. It has the same fields as a chat message but is neither
 * stored nor a list item.
 */
package com.garretro.babytracker.entity;

/**
 * An unread message shown in the reminder banner of the home page.
 */
public class NotificationInfoEntity {

    private String content;
    private long addtime;
    private String adduser;
    private String userimg;
    private String userno;
    private String usertype;
    private int messageType;
    private int receipt;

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

    /**
     * usertype, messageType and receipt can only be written: they are set when a message is copied
     * in but never read through this class.
     */
    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setReceipt(int receipt) {
        this.receipt = receipt;
    }
}
