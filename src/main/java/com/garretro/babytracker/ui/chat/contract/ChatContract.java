package com.garretro.babytracker.ui.chat.contract;

import com.cybetor.common.base.BaseView;
import com.garretro.babytracker.entity.ChatEntity;
import com.garretro.babytracker.result.ChatAddResult;

import java.util.List;

/**
 * Callbacks from ChatPresenter. The read-receipt callbacks return the message's addtime so the
 * view can find the affected row.
 */
public interface ChatContract extends BaseView {
    void onChatSent(ChatAddResult result);      // the chat was sent

    void onChatGot(List<ChatEntity> chatEntityList);      // chats fetched from server

    void onSetGotIt(long addTime);      // the message was marked as read

    void onSetGotItFailed(long addTime);      // marking the message as read failed
}
