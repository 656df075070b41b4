/*
 * Receives Umeng pushes, parses the "body" JSON into a PushMessage and dispatches on
 * extra.notifyType, but only while a login token exists. Chat pushes are saved as a ChatEntity,
 * which is posted on EventBus once the async save finishes. If that baby's chat screen is not in
 * front, the baby is marked unread and a notification with the sender's avatar opens ChatActivity.
 * Check and portfolio pushes show a text-only notification that opens MainActivity with
 * OPEN_TYPE_KEY 1 or 0. The context field is set in onCreate, and each notification builder
 * returns early while it is null.
 */
package com.garretro.babytracker.module.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import com.cybetor.common.entity.BabyEntity;
import com.cybetor.common.http.io.TokenEntity;
import com.cybetor.common.http.manager.TokenManager;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.entity.ChatEntity;
import com.garretro.babytracker.ui.MainActivity;
import com.garretro.babytracker.ui.chat.ChatActivity;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.message.UmengMessageService;

import java.lang.reflect.Type;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.SaveCallback;

public class PushIntentService extends UmengMessageService {

    private static final String NOTIFICATION_CHANNEL_ID = "101001101";
    private static final String NOTIFICATION_CHANNEL_NAME = "blue_smart_care_notification_channel";
    /**
     * Every notification uses this one ID, so each new push replaces the notification currently
     * shown instead of stacking.
     */
    private static final int NOTIFICATION_ID = 1001;

    /**
     * Set to the service in onCreate; the builders use it only as a null guard and otherwise call
     * through this.
     */
    Context context;

    /**
     * Shows body.text with no title; tapping opens MainActivity with the push's babyid and
     * OPEN_TYPE_KEY 1.
     */
    private void createCheckNotification(PushMessage pushMessage) {
        if (context == null) {
            LogUtils.e("当前PushIntentService的this是空的");
            return;
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Notification.Builder notificationBuilder = new Notification.Builder(this);
        notificationBuilder
                .setContentText(pushMessage.body.text)
                .setAutoCancel(true)
                .setColor(getResources().getColor(R.color.colorAccent))
                .setSmallIcon(R.drawable.icon_launcher_notification)
                .setWhen(System.currentTimeMillis());
        // Channels exist only from Android 8.0, where a notification without a channel ID is not
        // shown; re-creating an existing channel does not reset its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            channel.setShowBadge(true);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
        }

        // 点击通知打开主界面
        Intent openAppIntent = new Intent(this, MainActivity.class);
        openAppIntent.putExtra("babyId", pushMessage.extra.babyid);
        openAppIntent.putExtra("OPEN_TYPE_KEY", 1);
        // If MainActivity is already on top, it receives the intent through onNewIntent instead of
        // a new instance being started.
        openAppIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // All three builders use request code 10, and PendingIntent identity ignores extras, so
        // the check and portfolio intents share one PendingIntent; FLAG_UPDATE_CURRENT overwrites
        // its babyId and OPEN_TYPE_KEY with the latest push.
        PendingIntent openAppPendingIntent = PendingIntent.getActivity(this, 10, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(openAppPendingIntent);

        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }
    /**
     * Same as createCheckNotification except that OPEN_TYPE_KEY is 0.
     */
    private void createPortFolioNotification(PushMessage pushMessage) {
        if (context == null) {
            LogUtils.e("当前PushIntentService的this是空的");
            return;
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Notification.Builder notificationBuilder = new Notification.Builder(this);
        notificationBuilder
                .setContentText(pushMessage.body.text)
                .setAutoCancel(true)
                .setColor(getResources().getColor(R.color.colorAccent))
                .setSmallIcon(R.drawable.icon_launcher_notification)
                .setWhen(System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            channel.setShowBadge(true);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
        }

        // 点击通知打开主界面
        Intent openAppIntent = new Intent(this, MainActivity.class);
        openAppIntent.putExtra("babyId", pushMessage.extra.babyid);
        openAppIntent.putExtra("OPEN_TYPE_KEY", 0);
        openAppIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent openAppPendingIntent = PendingIntent.getActivity(this, 10, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(openAppPendingIntent);

        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());

    }
    /**
     * Drops the push entirely, with nothing saved and no notification, when the baby is not stored
     * locally.
     */
    private void sendChatData(Context context, PushMessage pushMessage) {

        BabyEntity babyEntity = DataSupport.where("babyid = ?", pushMessage.extra.babyid).findFirst(BabyEntity.class);
        if (babyEntity == null) {
            return;
        }

        ChatEntity item = new ChatEntity();
        item.setBabyId(pushMessage.extra.babyid);
        // The chat ID is the MD5 hex string of a random UUID, which gives 32 characters.
        item.setChatId(EncryptUtils.encryptMD5ToString(UUID.randomUUID().toString()));
        // For messageType 1 the file path is appended with no separator, so text "a" plus filepath
        // "b.jpg" gives "ab.jpg", and a null filepath appends "null".
        if (pushMessage.extra.messageType == 1) {
            item.setContent(pushMessage.body.text + pushMessage.extra.filepath);
        } else {
            item.setContent(pushMessage.body.text);
        }
        item.setMessageType(pushMessage.extra.messageType);
        item.setAddtime(pushMessage.extra.dataTime);
        item.setAdduser(pushMessage.extra.adduser);
        item.setUserimg(pushMessage.extra.userimg);
        item.setUserno(pushMessage.extra.receiver);
        item.setChatType(0);
        item.setSendState(0);
        item.setUsertype("daycare");
        // The item is posted in onFinish whether success is true or false, so subscribers receive
        // it even when the save failed.
        item.saveAsync().listen(new SaveCallback() {
            @Override
            public void onFinish(boolean success) {
                EventBus.getDefault().post(item);
            }
        });

        // 聊天页不在前台时才显示通知
        Activity topActivity = ActivityUtils.getTopActivity();
        boolean chatInFront = AppUtils.isAppForeground() && topActivity instanceof ChatActivity
                && TextUtils.equals(topActivity.getIntent().getStringExtra("babyId"), pushMessage.extra.babyid);
        if (!chatInFront) {

            // The unread flag is saved synchronously before the notification is built.
            babyEntity.setUnread(true);
            babyEntity.save();

            Bitmap largeIconBitmap = null;
            try {
                if (!TextUtils.isEmpty(pushMessage.extra.userimg)) {
                    // get() blocks until Glide delivers a 100x100 bitmap or fails.
                    largeIconBitmap = Glide.with(context).asBitmap().load(pushMessage.extra.userimg).submit(100, 100).get();
                } else {
                    largeIconBitmap = Glide.with(context).asBitmap().load(R.drawable.icon_default_baby).submit(100, 100).get();
                }
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
                LogUtils.e(e.getMessage());
            } finally {
                // The finally block guarantees a large icon and a notification whether the load
                // succeeded, failed or was interrupted.
                if (largeIconBitmap == null) {
                    largeIconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_default_baby);
                }
                // body.title becomes the notification text and adduser its title, matching the
                // parameter order of sendChatNotification.
                sendChatNotification(pushMessage.extra.babyid, pushMessage.extra.adduser, pushMessage.body.title, pushMessage.extra.receiver, largeIconBitmap);
            }


        } else {
            LogUtils.e("收到推送，此时正在聊天页，通知不显示");
        }



    }

    /**
     * 发送聊天通知
     */
    private void sendChatNotification(String babyId, String adduser, String bodyTitle, String receiverName, Bitmap largeIconBitmap) {
        // Shows the chat notification; tapping opens ChatActivity with the babyId and the receiver
        // passed as caregiverName.
        if (context == null) {
            LogUtils.e("当前PushIntentService的this是空的");
            return;
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Notification.Builder notificationBuilder = new Notification.Builder(this);
        notificationBuilder
                .setContentText(bodyTitle)
                .setContentTitle(adduser)
                .setLargeIcon(largeIconBitmap)
                .setAutoCancel(true)
                .setColor(getResources().getColor(R.color.colorAccent))
                .setSmallIcon(R.drawable.icon_launcher_notification)
                .setWhen(System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            channel.setShowBadge(true);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
        }

        // 点击通知跳转到聊天界面
        Intent openAppIntent = new Intent(this, ChatActivity.class);
        openAppIntent.putExtra("babyId", babyId);
        openAppIntent.putExtra("caregiverName", receiverName);
        openAppIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The ChatActivity component differs from the MainActivity intents, so this gets its own
        // PendingIntent despite request code 10; each later chat push overwrites its extras.
        PendingIntent openAppPendingIntent = PendingIntent.getActivity(this, 10, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(openAppPendingIntent);

        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Inside onMessage the parameter named context shadows this field, and sendChatData
        // receives that parameter.
        context = this;
    }

    @Override
    public void onMessage(final Context context, Intent intent) {
        // The "body" extra carries the whole message as JSON.
        String message = intent.getStringExtra("body");
        LogUtils.e("umeng收到推送内容：", message);

        // Without a token or with an empty access token, every push is ignored.
        TokenEntity tokenInfo = TokenManager.getTokenInfo();
        if (tokenInfo == null || TextUtils.isEmpty(tokenInfo.getAccessToken())) {
            LogUtils.e("app未登录账号：不分发推送");
            return;
        }

        PushMessage pushMessage;
        try {
            Type type = new TypeToken<PushMessage>(){}.getType();
            Gson gson = new Gson();
            pushMessage = gson.fromJson(message, type);
            // Gson returns null for a null or empty string, and absent extra or body fields stay
            // null; the handlers dereference both.
            if (pushMessage == null || pushMessage.extra == null || pushMessage.body == null) {
                return;
            }
            // Any other notifyType falls through and nothing is shown.
            if (pushMessage.extra.notifyType == Notify.TYPE_CHAT) {
                sendChatData(context, pushMessage);
            } else if (pushMessage.extra.notifyType == Notify.TYPE_RECORD_CHECK){
                createCheckNotification(pushMessage);
            } else if (pushMessage.extra.notifyType == Notify.TYPE_RECORD_PORTFOLIO) {
                createPortFolioNotification(pushMessage);
            }

        } catch (Exception e) {
            // Any parse or handler exception is only printed, so a bad push produces no
            // notification and no crash.
            e.printStackTrace();
            return;
        }
    }
}
