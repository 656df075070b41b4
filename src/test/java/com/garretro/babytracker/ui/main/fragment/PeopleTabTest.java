/*
 * Robolectric tests drive the main screen's People tab against the app's APIs: the family list
 * with role tags, the unread-message dot, inviting a caregiver, removing one from their profile,
 * and the day care's chat shortcut. Each test builds its accounts and baby first, through family()
 * or signUp and createBaby, then opens the tab with openPeopleTab, which returns only after the
 * tab's refresh has run once. Rows are found by their title text through row() and tag(), and
 * every wait on asynchronous work goes through idleUntil. Child screens are built by hand from the
 * intent main started, and their result codes are handed back to main with receiveResult so the
 * list reloads.
 */
package com.garretro.babytracker.ui.main.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybetor.common.http.io.IO;
import com.garretro.babytracker.R;
import com.garretro.babytracker.api.ChatApi;
import com.garretro.babytracker.request.ChatAddRequest;
import com.garretro.babytracker.request.ChatGetRequest;
import com.garretro.babytracker.ui.MainActivity;
import com.garretro.babytracker.ui.UserSession;
import com.garretro.babytracker.ui.baby.activity.CaregiverInviteActivity;
import com.garretro.babytracker.ui.baby.activity.CaregiverProfileActivity;
import com.garretro.babytracker.ui.chat.ChatActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.garretro.babytracker.Accounts.toastText;
import static com.garretro.babytracker.ui.UserSession.idleUntil;
import static com.garretro.babytracker.ui.baby.Family.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PeopleTabTest {
    /**
     * Filled by family(): mum manages the baby, nanny has accepted an invitation, and babyId is
     * that baby; tests that sign up on their own declare local mum or babyId variables that hide
     * these fields.
     */
    private Account mum;
    private Account nanny;
    private String babyId;

    /** The People tab lists the baby's family with their roles; a caregiver's unread message lights the tab's dot. */
    @Test
    public void peopleTabListsFamilyWithRolesAndUnreadDot() {
        // granny is only invited and never accepts, so with mum and the nanny the list has three
        // rows and granny's row carries the invitation-sent tag.
        String granny = newName("j18g-");
        family("Ivy", granny);
        // The message below is posted in the nanny's session, so it is unread for mum once her
        // session is current again.
        nanny.use();
        IO.getInstance().execute(ChatApi.class).addChatData(new ChatAddRequest(babyId, "", "Ivy slept well", mum.name, null)).blockingFirst();
        mum.use();
        MainActivity main = openPeopleTab();
        RecyclerView people = peopleList(main);
        idleUntil("family listed", () -> people.getChildCount() == 3);
        assertEquals(main.getString(R.string.admin), tag(people, mum.name));
        assertEquals(main.getString(R.string.caregivers), tag(people, nanny.name));
        assertEquals(main.getString(R.string.caregivers_invitation_sent), tag(people, granny));
        // The dot is looked up inside the People tab's container, so a dot on another tab would
        // not satisfy this check.
        assertEquals(View.VISIBLE, main.findViewById(R.id.m_tab_people_container).findViewById(R.id.m_red_dot).getVisibility());
    }

    /** The tab's invite button invites by e-mail (refused for one already in the family); the tab lists the invitation. */
    @Test
    public void inviteCaregiverFromPeopleTab() {
        Account mum = signUp("j16m-");
        createBaby("Jay");
        MainActivity main = openPeopleTab();
        main.findViewById(R.id.m_invite_caregiver).performClick();
        Intent toInvite = started(main, CaregiverInviteActivity.class);
        CaregiverInviteActivity invite = Robolectric.buildActivity(CaregiverInviteActivity.class, toInvite).setup().get();
        assertEquals("Invite a caregiver for Jay", ((TextView) invite.findViewById(R.id.m_title)).getText().toString());
        EditText address = invite.findViewById(R.id.m_email_edit_view);
        View send = invite.findViewById(R.id.sheet_action_right);
        // Inviting mum's own address must be refused: the test expects the
        // tip_invalid_pwd_user_name toast, and the invite screen stays open.
        address.setText(mum.name);
        send.performClick();
        idleUntil("refused", () -> invite.getString(R.string.tip_invalid_pwd_user_name).equals(toastText()));
        assertFalse(invite.isFinishing());

        String granny = newName("j16g-");
        address.setText(granny);
        send.performClick();
        idleUntil("sent", invite::isFinishing);
        assertEquals(1015, shadowOf(invite).getResultCode());
        // The two activities were built separately, so result code 1015 is handed to main here;
        // the tab then reloads and lists granny with the invitation-sent tag.
        shadowOf(main).receiveResult(toInvite, 1015, null);
        RecyclerView people = peopleList(main);
        idleUntil("invitation listed", () -> main.getString(R.string.caregivers_invitation_sent).equals(tag(people, granny)));
    }

    /** A caregiver's profile from the tab removes them; the manager's own profile offers no removal. */
    @Test
    public void caregiverProfileRemovesCaregiver() {
        family("Kai");
        MainActivity main = openPeopleTab();
        RecyclerView people = peopleList(main);
        idleUntil("family listed", () -> people.getChildCount() == 2);
        row(people, mum.name).performClick();
        // Mum's own profile, opened from her row, must hide the delete button.
        CaregiverProfileActivity own = Robolectric.buildActivity(CaregiverProfileActivity.class, started(main, CaregiverProfileActivity.class)).setup().get();
        assertEquals(View.GONE, own.findViewById(R.id.m_delete_caregiver).getVisibility());

        row(people, nanny.name).performClick();
        // The intent is kept because receiveResult below must be given the same intent that main
        // started.
        Intent toProfile = started(main, CaregiverProfileActivity.class);
        CaregiverProfileActivity profile = Robolectric.buildActivity(CaregiverProfileActivity.class, toProfile).setup().get();
        TextView email = profile.findViewById(R.id.m_user_email);
        // Waits until the profile has loaded the nanny's e-mail before deleting.
        idleUntil("profile shown", () -> nanny.name.equals(email.getText().toString()));
        profile.findViewById(R.id.m_delete_caregiver).performClick();
        // Delete asks for confirmation; pressing the latest dialog's m_tip_right button goes ahead
        // with the removal.
        ShadowDialog.getLatestDialog().findViewById(R.id.m_tip_right).performClick();
        idleUntil("removed", profile::isFinishing);
        assertEquals(1014, shadowOf(profile).getResultCode());
        // Checks the server's copy of the baby, not just the screen: no caregiver entry may still
        // carry the nanny's name.
        assertFalse(serverBaby(babyId).getCaregiverlist().stream().anyMatch(c -> c.getCaregiverName().equals(nanny.name)));
        shadowOf(main).receiveResult(toProfile, 1014, null);
        // Once result 1014 reaches main, the list reloads down to mum's row alone.
        idleUntil("list updated", () -> people.getChildCount() == 1);
        assertNull(row(people, nanny.name));
    }

    /** Only the day care's row has the message icon; it opens the chat with the day care. */
    @Test
    public void dayCareRowMessageIconOpensItsChat() throws Exception {
        Account mum = signUp("j38m-");
        String babyId = createBaby("Lou");
        // standIn gives a DayCare answer binding this baby id to Sunny Days, so the list has two
        // rows: mum and the day care.
        UserSession.standIn("DayCare", "{\"babyid\":\"" + babyId + "\",\"dayCare\":\"Sunny Days\"}");
        MainActivity main = openPeopleTab();
        RecyclerView people = peopleList(main);
        idleUntil("day care listed", () -> people.getChildCount() == 2);
        assertEquals(View.GONE, row(people, mum.name).findViewById(R.id.m_people_message).getVisibility());
        row(people, "Sunny Days").findViewById(R.id.m_people_message).performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, started(main, ChatActivity.class)).setup().get();
        ((EditText) chat.findViewById(R.id.m_chat_input)).setText("Lou needs a nap at noon");
        chat.findViewById(R.id.m_chat_send).performClick();
        // Sending is confirmed through the chat API: fetching this baby's messages with Sunny Days
        // must return exactly one entry.
        idleUntil("sent to the day care", () -> IO.getInstance().execute(ChatApi.class)
                .getChatData(new ChatGetRequest(babyId, 1, "Sunny Days")).blockingFirst().getData().size() == 1);
    }

    /** Mum's baby with a nanny who accepted (and more invitations); mum is logged in at the end. */
    private void family(String baby, String... invited) {
        mum = signUp("mum-");
        babyId = createBaby(baby);
        nanny = signUp("nanny-");
        // Makes mum's session current again after the nanny's sign-up, so the invitations below
        // come from mum.
        mum.use();
        invite(babyId, nanny.name);
        for (String user : invited) {
            invite(babyId, user);
        }
        // Only the nanny accepts; the other invitees stay pending, which is what gives them the
        // invitation-sent tag.
        nanny.use();
        accept(mum);
        mum.use();
    }

    /** Opens the main screen on the People tab once the tab has refreshed from the server. */
    private static MainActivity openPeopleTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.m_tab_people_container).performClick();
        // The people list sits directly inside the SmartRefreshLayout, so its parent is the
        // refresh layout.
        SmartRefreshLayout layout = (SmartRefreshLayout) peopleList(main).getParent();
        boolean[] busy = new boolean[1];
        // busy[0] latches once the layout has left the None state, so the wait ends only after a
        // refresh has started and then finished. Without the latch the check would pass at once,
        // before any refresh began.
        idleUntil("tab refreshed", () -> (busy[0] |= layout.getState() != RefreshState.None) && layout.getState() == RefreshState.None);
        return main;
    }

    private static RecyclerView peopleList(MainActivity main) {
        // get() throws if no PeopleFragment exists, and requireView() throws if its view is gone.
        return main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof PeopleFragment)
                .findFirst().get().requireView().findViewById(R.id.m_recyclerView);
    }

    /**
     * Returns the first laid-out row whose m_people_title equals user exactly, or null when none
     * does, as after a caregiver is removed.
     */
    private static View row(RecyclerView list, String user) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (user.equals(((TextView) row.findViewById(R.id.m_people_title)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private static String tag(RecyclerView list, String user) {
        View row = row(list, user);
        // Null when the row is absent, so a wait on the tag keeps polling until the row appears.
        return row == null ? null : ((TextView) row.findViewById(R.id.m_people_tag)).getText().toString();
    }
}
