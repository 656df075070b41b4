/*
 * Tests the invitation flows against the test backend. One test covers an address invited before
 * it signs up, which either accepts or declines from the sign-up choice screen. Another covers an
 * account that already exists and waits for an invitation. invitedAtSignUp fills the three fields,
 * and the first test's assertions read them back.
 */
package com.garretro.babytracker.ui.baby;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.cybetor.common.entity.BabyEntity;
import com.cybetor.common.http.io.IO;
import com.cybetor.common.utils.CommonHawkUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.api.UserApi;
import com.garretro.babytracker.ui.MainActivity;
import com.garretro.babytracker.ui.baby.activity.UserAgreeInviteActivity;
import com.garretro.babytracker.ui.baby.activity.UserInvitedActivity;
import com.garretro.babytracker.ui.baby.activity.UserWaitingInviteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.garretro.babytracker.ui.UserSession.idleUntil;
import static com.garretro.babytracker.ui.baby.Family.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InvitationTest {
    /**
     * Filled by invitedAtSignUp: the inviter's address, the baby's id and the invited address.
     */
    private String mum;
    private String babyId;
    private String nanny;

    /** An address invited before it signs up goes from the sign-up choice screen to the invitation and accepts. */
    @Test
    public void invitedNewUserAcceptsFromSignUpChoice() {
        UserAgreeInviteActivity agree = invitedAtSignUp("Finn");
        TextView tip = agree.findViewById(R.id.tv_tip_register_success);
        // The tip is formatted from the inviter's address and the baby's name.
        assertEquals(agree.getString(R.string.invite_tip_register_success_invation_2, mum, "Finn"), tip.getText().toString());
        agree.findViewById(R.id.agree).performClick();
        // Waits until accepting has started the main screen.
        started(agree, MainActivity.class);
        // Accepting makes Finn the current baby in the local store.
        assertEquals("Finn", CommonHawkUtils.getBabyName());
        BabyEntity baby = serverBaby(babyId);
        assertTrue(baby.isCurr);
        // The server lists the invited address as a caregiver with the "caregiver" role.
        assertTrue(baby.getCaregiverlist().stream().anyMatch(c -> c.getCaregiverName().equals(nanny) && c.getCaregiverRole().equals("caregiver")));
    }

    /** Declined, the account has no baby, so the screen just closes; the server drops the invitation. */
    @Test
    public void declinedInvitationIsDropped() {
        UserAgreeInviteActivity agree = invitedAtSignUp("Gus");
        agree.findViewById(R.id.disagree).performClick();
        // Declining only finishes the screen, because the new account has no baby to go to.
        idleUntil("closed", agree::isFinishing);
        assertTrue(serverBabies().isEmpty());
        // Asked as the invited account, the server no longer routes it to the invitation.
        assertNotEquals("invitation", IO.getInstance().execute(UserApi.class).getUserInfo().blockingFirst().getJump());
    }

    /** The waiting screen polls the user info every 10 s and opens the invitation once there is one. */
    @Test
    public void waitingScreenOpensInvitationWhenItArrives() {
        Account mum = signUp("j14m-");
        String babyId = createBaby("Hugo");
        Account nanny = signUp("j14n-");
        // Tapping the send choice starts the waiting screen, which is then built from that exact
        // intent.
        Activity choice = Robolectric.buildActivity(UserInvitedActivity.class).setup().get();
        choice.findViewById(R.id.ll_choose_send).performClick();
        Activity waiting = Robolectric.buildActivity(UserWaitingInviteActivity.class, started(choice, UserWaitingInviteActivity.class)).setup().get();

        // The invitation must be sent with the inviter's token. The waiting screen must then poll
        // with the invitee's token, hence the two switches.
        mum.use();
        invite(babyId, nanny.name);
        nanny.use();
        // Advancing the main looper by 10 s lets one polling period pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        UserAgreeInviteActivity agree = Robolectric.buildActivity(UserAgreeInviteActivity.class,
                started(waiting, UserAgreeInviteActivity.class)).setup().get();
        // Opening the invitation also closes the waiting screen.
        assertTrue(waiting.isFinishing());
        assertTrue(((TextView) agree.findViewById(R.id.tv_tip_register_success)).getText().toString().contains("Hugo"));
    }

    /** One account invites a new address to its baby; that address signs up and lands on the sign-up choice screen. */
    private UserAgreeInviteActivity invitedAtSignUp(String babyName) {
        // The baby is created under the inviter, who is the account signed up last.
        mum = signUp("j15m-").name;
        babyId = createBaby(babyName);
        nanny = newName("j15n-");
        invite(babyId, nanny);
        // Signing up after the invitation leaves the invited account logged in for the screens
        // that follow.
        signUpAs(nanny);
        Activity choice = Robolectric.buildActivity(UserInvitedActivity.class).setup().get();
        return Robolectric.buildActivity(UserAgreeInviteActivity.class, started(choice, UserAgreeInviteActivity.class)).setup().get();
    }
}
