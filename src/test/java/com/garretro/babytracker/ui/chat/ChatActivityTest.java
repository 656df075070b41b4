/*
 * Runs chat screens against the test backend. In the first test, one account writes to another,
 * who then opens the thread from the Home banner and confirms it; that receipt must reach the
 * server and the sender's row. The second test fills a thread with 16 server-side messages and
 * checks that paging loads them all without repeats. Accounts are switched by signing up or
 * logging in, so every server read acts for whoever signed in last.
 */
package com.garretro.babytracker.ui.chat;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cybetor.common.http.io.IO;
import com.cybetor.common.utils.CommonHawkUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.TestBackend;
import com.garretro.babytracker.api.ChatApi;
import com.garretro.babytracker.entity.ChatEntity;
import com.garretro.babytracker.request.ChatAddRequest;
import com.garretro.babytracker.request.ChatGetRequest;
import com.garretro.babytracker.ui.MainActivity;
import com.garretro.babytracker.ui.chat.adapter.ChatAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.garretro.babytracker.ui.UserSession.idleUntil;
import static com.garretro.babytracker.ui.baby.Family.createBaby;
import static com.garretro.babytracker.ui.baby.Family.newName;
import static com.garretro.babytracker.ui.baby.Family.invite;
import static com.garretro.babytracker.ui.baby.Family.signUpAs;
import static com.garretro.babytracker.ui.chat.ChatSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Before
    public void setUp() {
        TestBackend.url();
    }

    /**
     * Reads page 1 of the thread with the given user, as the current account.
     */
    private static List<ChatEntity> thread(String babyId, String with) {
        return IO.getInstance().execute(ChatApi.class).getChatData(new ChatGetRequest(babyId, 1, with)).blockingFirst().getData();
    }

    @Test
    public void messageSentByOneAccountIsReadByTheOtherWithItsReceipt() {
        String mum = newName("mum-"), dad = newName("dad-");
        signUpAs(mum);
        createBaby("Ada");
        // The new baby's id is read from the local store, where creation left it.
        String babyId = CommonHawkUtils.getBabyId();
        invite(babyId, dad);
        signUpAs(dad);
        // Dad signed up last, so he is the one who accepts mum's invitation.
        acceptInvitation(mum);

        // dad writes to mum in a chat opened with the People tab's extras (its icon shows only on day-care rows)
        ActivityController<ChatActivity> writing = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("babyId", babyId).putExtra("caregiverName", mum)).setup();
        ChatAdapter sent = (ChatAdapter) ((RecyclerView) writing.get().findViewById(R.id.m_recycler_view)).getAdapter();
        // The thread must load empty before anything is typed.
        idleUntil("empty thread loaded", () -> sent.getData().isEmpty());
        EditText input = writing.get().findViewById(R.id.m_chat_input);
        input.setText("Ada slept at two");
        writing.get().findViewById(R.id.m_chat_send).performClick();
        // The message appears at the top of the list as soon as it is sent, and the input is
        // cleared.
        assertEquals("Ada slept at two", sent.getData().get(0).getContent());
        assertEquals("", input.getText().toString());
        String chatId = sent.getData().get(0).getChatId();
        // Polls the server until the newest message in the thread carries the same chat id as the
        // local one.
        idleUntil("server holds it", () -> !thread(babyId, mum).isEmpty() && chatId.equals(thread(babyId, mum).get(0).getChatId()));
        // The writing screen is closed before the login switches to mum.
        writing.pause().stop().destroy();

        // mum sees it on the Home banner and opens the chat from there
        logIn(mum);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The view pager may not be laid out yet, so the null check comes before reading its
        // children.
        idleUntil("banner shown", () -> main.findViewById(R.id.id_viewpager) != null && ((ViewPager) main.findViewById(R.id.id_viewpager)).getChildCount() > 0);
        ((ViewPager) main.findViewById(R.id.id_viewpager)).getChildAt(0).performClick();
        // Tapping the first banner page starts the chat, built here from the intent MainActivity
        // started.
        ChatActivity reading = Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = reading.findViewById(R.id.m_recycler_view);
        ChatAdapter received = (ChatAdapter) list.getAdapter();
        // Waits for one laid-out row as well as one item, because the receipt controls are looked
        // up on the row view.
        idleUntil("thread loaded", () -> received.getData().size() == 1 && list.getChildCount() == 1);
        assertEquals("Ada slept at two", received.getData().get(0).getContent());
        // Opening the chat removes the banner from Home.
        assertNull("banner cleared", main.findViewById(R.id.id_viewpager));

        View gotIt = list.getChildAt(0).findViewById(R.id.m_confirm_container);
        // The "got it" control is shown to the reader of an unconfirmed message.
        assertEquals(View.VISIBLE, gotIt.getVisibility());
        gotIt.performClick();
        // Mum confirms, and her view of the thread with dad reports receipt 1 once the server
        // stores it.
        idleUntil("receipt stored", () -> thread(babyId, dad).get(0).getReceipt() == 1);
        idleUntil("receipt shown", () -> list.getChildAt(0).findViewById(R.id.m_confirmed_container).getVisibility() == View.VISIBLE);
    }

    @Test
    public void olderMessagesLoadPageByPage() {
        signUpAs(newName("mum-"));
        createBaby("Ada");
        String babyId = CommonHawkUtils.getBabyId();
        // 16 messages: one more than the first page holds.
        for (int i = 1; i <= 16; i++) {
            IO.getInstance().execute(ChatApi.class).addChatData(new ChatAddRequest(babyId, "", "note " + i, "", "c" + i)).blockingFirst();
        }
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("babyId", babyId).putExtra("caregiverName", "")).setup().get();
        ChatAdapter adapter = (ChatAdapter) ((RecyclerView) chat.findViewById(R.id.m_recycler_view)).getAdapter();
        // The first load shows 15 messages.
        idleUntil("first page", () -> adapter.getData().size() == 15);

        ((SmartRefreshLayout) chat.findViewById(R.id.m_swipe_refresh_layout)).autoRefresh();
        // Pulling to refresh loads the older page, taking the list from 15 to 16.
        idleUntil("second page added", () -> adapter.getData().size() == 16);
        Set<String> contents = new HashSet<>();
        adapter.getData().forEach(m -> contents.add(m.getContent()));
        // 16 distinct contents means the two pages did not overlap.
        assertEquals(16, contents.size());
    }
}
