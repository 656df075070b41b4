/*
 * Drives PushIntentService through UmengPush.deliver with hand-built extras and checks what each
 * notifyType does to storage and notifications. A chat push is saved as a ChatEntity, marks the
 * baby unread and posts a notification that opens ChatActivity. If that chat is already open, the
 * message appears in its adapter instead, with no notification and no unread flag. Check and
 * portfolio pushes open MainActivity with OPEN_TYPE_KEY 1 or 0. No push does anything while nobody
 * is signed in. Each test that expects an effect first signs up a new user and creates a baby, so
 * the current baby id comes from the server.
 */
package com.garretro.babytracker.module.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.cybetor.common.entity.BabyEntity;
import com.cybetor.common.utils.CommonHawkUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.TestBackend;
import com.garretro.babytracker.entity.ChatEntity;
import com.garretro.babytracker.ui.MainActivity;
import com.garretro.babytracker.ui.chat.ChatActivity;
import com.garretro.babytracker.ui.chat.adapter.ChatAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.garretro.babytracker.ui.UserSession.idleUntil;
import static com.garretro.babytracker.ui.baby.Family.createBaby;
import static com.garretro.babytracker.ui.baby.Family.newName;
import static com.garretro.babytracker.ui.baby.Family.signUpAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushIntentServiceTest {

    @Before
    public void setUp() {
        // Starts the backend server on the first call and sets its URL before the sign-up helpers
        // use the API; later calls only return the stored URL.
        TestBackend.url();
    }

    private static ShadowNotificationManager notifications() {
        // Robolectric's shadow keeps every notification posted during the test so the assertions
        // can read them back.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Builds the payload fields the service reads. Only notifyType and babyid change between
     * tests, and the fixed values let the assertions match the stored sender and the chat extras.
     */
    private static Map<String, Object> extra(int notifyType, String babyId) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("notifyType", notifyType);
        extra.put("babyid", babyId);
        extra.put("messageType", 0);
        extra.put("adduser", "Sunny Day Care");
        extra.put("receiver", "teacher@sunny.example");
        extra.put("dataTime", 1700000000L);
        return extra;
    }

    private static Intent opened(Notification notification) {
        // The PendingIntent's shadow keeps the Intent it was created with, which is the screen a
        // tap on the notification would open.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void chatPushIsStoredAndNotifiedToOpenTheChat() {
        signUpAs(newName("push-"));
        createBaby("Ada");
        String babyId = CommonHawkUtils.getBabyId();

        UmengPush.deliver(PushIntentService.class, "Lunch is ready", "Lunch is ready", extra(Notify.TYPE_CHAT, babyId));

        // Storing can finish after deliver returns, so the looper is idled until the row exists
        // before it is read.
        idleUntil("stored", () -> DataSupport.isExist(ChatEntity.class, "babyid = ?", babyId));
        ChatEntity stored = DataSupport.where("babyid = ?", babyId).findFirst(ChatEntity.class);
        assertEquals("Lunch is ready", stored.getContent());
        assertEquals("Sunny Day Care", stored.getAdduser());
        // The unread flag is read from the baby's database row.
        assertTrue(DataSupport.where("babyid = ?", babyId).findFirst(BabyEntity.class).isUnread());

        // Index 0 is the only notification posted in this test.
        Notification notification = notifications().getAllNotifications().get(0);
        assertEquals("Sunny Day Care", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent open = opened(notification);
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(babyId, open.getStringExtra("babyId"));
        assertEquals("teacher@sunny.example", open.getStringExtra("caregiverName"));
    }

    @Test
    public void chatPushWhileTheChatIsOpenShowsThereWithoutNotification() {
        signUpAs(newName("push-"));
        createBaby("Ada");
        String babyId = CommonHawkUtils.getBabyId();
        // The chat is opened with the same baby id and caregiver name that the push carries, so
        // the push matches the open conversation.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("babyId", babyId).putExtra("caregiverName", "teacher@sunny.example")).setup().get();
        ChatAdapter adapter = (ChatAdapter) ((RecyclerView) chat.findViewById(R.id.m_recycler_view)).getAdapter();

        UmengPush.deliver(PushIntentService.class, "Nap time", "Nap time", extra(Notify.TYPE_CHAT, babyId));

        // The test waits for the adapter to fill, because the message reaches the open chat only
        // after the looper runs.
        idleUntil("shown in the chat", () -> !adapter.getData().isEmpty());
        assertEquals("Nap time", adapter.getData().get(0).getContent());
        assertTrue(notifications().getAllNotifications().isEmpty());
        assertFalse(DataSupport.where("babyid = ?", babyId).findFirst(BabyEntity.class).isUnread());
    }

    @Test
    public void checkAndPortfolioPushesOpenTheMainScreen() {
        signUpAs(newName("push-"));
        createBaby("Ada");
        String babyId = CommonHawkUtils.getBabyId();

        UmengPush.deliver(PushIntentService.class, "Records", "Please check today's records", extra(Notify.TYPE_RECORD_CHECK, babyId));
        // The check push is asserted right after delivery, with no idling, so its notification is
        // posted during deliver.
        Notification check = notifications().getAllNotifications().get(0);
        assertEquals("Please check today's records", check.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(), opened(check).getComponent().getClassName());
        assertEquals(1, opened(check).getIntExtra("OPEN_TYPE_KEY", -1));
        assertEquals(babyId, opened(check).getStringExtra("babyId"));

        UmengPush.deliver(PushIntentService.class, "Portfolio", "New photos in the portfolio", extra(Notify.TYPE_RECORD_PORTFOLIO, babyId));
        List<Notification> all = notifications().getAllNotifications();
        // Still one notification after the second push: the portfolio notification takes the place
        // of the check one instead of being added beside it.
        assertEquals(1, all.size());
        assertEquals("New photos in the portfolio", all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(0, opened(all.get(0)).getIntExtra("OPEN_TYPE_KEY", -1));
        // Neither push type writes a chat row.
        assertFalse(DataSupport.isExist(ChatEntity.class));
    }

    @Test
    public void pushIsIgnoredWhenNoOneIsSignedIn() {
        // No sign-up has run, so there is no session. Both a chat push and a check push must leave
        // no notification and no stored chat.
        UmengPush.deliver(PushIntentService.class, "Lunch is ready", "Lunch is ready", extra(Notify.TYPE_CHAT, "100001"));
        UmengPush.deliver(PushIntentService.class, "Records", "Please check", extra(Notify.TYPE_RECORD_CHECK, "100001"));

        assertTrue(notifications().getAllNotifications().isEmpty());
        assertFalse(DataSupport.isExist(ChatEntity.class));
    }
}
