/*
 * Sends chat messages, fetches pages of chat history and posts read receipts through ChatApi,
 * running the network call on the IO scheduler and handing results back on the Android main
 * thread. Every callback checks mView first, because the view may be detached before the response
 * arrives. Successful sends and fetched pages are also written to the local ChatEntity table
 * through LitePal, and the first page replaces that table. Calls that show the waiting indicator
 * dismiss it on both success and error.
 */
package com.garretro.babytracker.ui.chat.presenter;

import com.cybetor.common.base.BasePresenter;
import com.cybetor.common.entity.CommonResult;
import com.cybetor.common.http.io.IO;
import com.cybetor.common.http.io.SupportSubscriber;
import com.cybetor.common.utils.CommonHawkUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.garretro.babytracker.api.ChatApi;
import com.garretro.babytracker.entity.ChatEntity;
import com.garretro.babytracker.request.ChatAddRequest;
import com.garretro.babytracker.request.ChatGetRequest;
import com.garretro.babytracker.request.ChatGotItRequest;
import com.garretro.babytracker.result.ChatAddResult;
import com.garretro.babytracker.result.ChatGetResult;
import com.garretro.babytracker.ui.chat.contract.ChatContract;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.UUID;

import org.litepal.crud.DataSupport;

public class ChatPresenter extends BasePresenter<ChatContract> {

    /**
     * @param content       聊天内容
     */
    public void addChatData(String babyId, String parentLogName, String content, String messageType, String souceType) {

        // This call is paired with dismissWaiting in both callbacks below.
        if (mView != null) {
            mView.showWaiting();
        }
        ChatAddRequest request = new ChatAddRequest(babyId, parentLogName, content, messageType, souceType);
        IO.getInstance().execute(ChatApi.class)
                .addChatData(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SupportSubscriber<ChatAddResult>() {
                    @Override
                    public void _onError(int errorCode, String message) {
                        if (mView != null) {
                            mView.showErrorTip(errorCode, message);
                            mView.dismissWaiting();
                        }
                    }

                    @Override
                    public void _onSuccess(ChatAddResult data) {
                        if (mView != null) {
                            // The time is in seconds, the same unit the adapter multiplies by 1000
                            // for display.
                            long addTime = System.currentTimeMillis() / 1000L;
                            final ChatEntity chatEntity = new ChatEntity();
                            chatEntity.setBabyId(babyId);
                            String uid = UUID.randomUUID().toString();
                            // The MD5 of a random UUID gives a 32-character hex string used as the
                            // local chat id.
                            uid = EncryptUtils.encryptMD5ToString(uid);
                            chatEntity.setChatId(uid);
                            chatEntity.setContent(content);
                            chatEntity.setAddtime(addTime);
                            chatEntity.setAdduser(parentLogName);
                            chatEntity.setUserimg(CommonHawkUtils.getUserEntity().getUserimg());
                            // Chat type 0, send state 0 and user type "parent" are fixed values
                            // for every locally stored sent message.
                            chatEntity.setChatType(0);
                            chatEntity.setSendState(0);
                            chatEntity.setUsertype("parent");
                            // This updates a stored row whose addtime equals this second, or
                            // inserts a new one when none matches.
                            chatEntity.saveOrUpdate("addtime = ?", String.valueOf(addTime));       // 最后的addTime作一个where条件一参数
                            // The local row is written before the view is notified.
                            mView.onChatSent(data);
                            mView.dismissWaiting();
                        }
                    }
                });

    }

    /**
     * 获取聊天记录
     *
     * @param page   页码
     */
    public void getChatData(String babyId, final int page, String email) {
        if (mView != null) {
            mView.showWaiting();
        }
        ChatGetRequest request = new ChatGetRequest(babyId, page, email);
        IO.getInstance().execute(ChatApi.class)
                .getChatData(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SupportSubscriber<ChatGetResult>() {
                    @Override
                    public void _onError(int i, String s) {
                        if (mView != null) {
                            mView.showErrorTip(i, s);
                            mView.dismissWaiting();
                        }
                    }

                    @Override
                    public void _onSuccess(ChatGetResult chatGetResult) {
                        if (mView != null) {
                            // Page 1 starts a fresh history: every ChatEntity row is deleted, for
                            // all babies, before the page is saved; later pages append.
                            if (page == 1) {
                                DataSupport.deleteAll(ChatEntity.class);      // 删除数据表中所有数据;
                            }
                            // The save runs asynchronously, so the view receives the list right
                            // away without waiting for the write.
                            DataSupport.saveAllAsync(chatGetResult.getData()); // 异步保存所有聊天数据
                            mView.onChatGot(chatGetResult.getData());
                            mView.dismissWaiting();

                        }
                    }
                });
    }

    /**
     * 发送消息已读回执
     *
     * @param addtime 消息发布时间
     */
    public void setGotIt(String uid, final long addtime) {

        // No waiting indicator is shown here; the addtime is passed back in both callbacks so the
        // view can tell which message the result belongs to.
        ChatGotItRequest request = new ChatGotItRequest(uid, addtime);
        IO.getInstance().execute(ChatApi.class)
                .setGotIt(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SupportSubscriber<CommonResult>() {
                    @Override
                    public void _onError(int i, String s) {
                        if (mView != null) {
                            mView.showErrorTip(i, s);
                            // The error tip comes first, then the failure callback with the same
                            // addtime.
                            mView.onSetGotItFailed(addtime);
                        }
                    }

                    @Override
                    public void _onSuccess(CommonResult commonResult) {
                        if (mView != null) {
                            mView.onSetGotIt(addtime);
                        }
                    }
                });
    }


}
