/*
 * Shared test steps that drive the app's own presenters with stub views and then block in
 * idleUntil until a callback has recorded its result in a one-element array. Server reads and
 * writes go straight through IO's API interfaces and wait with blockingFirst. Account keeps the
 * name and the token captured right after sign-up. Calling use() puts an earlier account back in
 * TokenManager and HawkUtils, so one test can act as several people in turn. Screen helpers read
 * the intents a Robolectric activity started, and can hand a result back to it.
 */
package com.garretro.babytracker.ui.baby;

import android.app.Activity;
import android.content.Intent;

import com.cybetor.common.entity.BabyEntity;
import com.cybetor.common.entity.CaregiverEntity;
import com.cybetor.common.entity.UserEntity;
import com.cybetor.common.http.io.IO;
import com.cybetor.common.http.io.TokenEntity;
import com.cybetor.common.http.manager.TokenManager;
import com.garretro.babytracker.Accounts;
import com.garretro.babytracker.TestBackend;
import com.garretro.babytracker.api.BabyApi;
import com.garretro.babytracker.api.UserApi;
import com.garretro.babytracker.request.ApplyUserRequest;
import com.garretro.babytracker.request.GetBabyListRequest;
import com.garretro.babytracker.request.InviteRequest;
import com.garretro.babytracker.ui.baby.contract.BabyCreateContract;
import com.garretro.babytracker.ui.baby.presenter.BabyCreatePresenter;
import com.garretro.babytracker.ui.login.contract.RegisterContract;
import com.garretro.babytracker.ui.login.presenter.RegisterPresenter;
import com.garretro.babytracker.ui.main.contract.PeopleContract;
import com.garretro.babytracker.ui.main.presenter.PeoplePresenter;
import com.garretro.babytracker.utils.HawkUtils;


import java.util.List;
import java.util.function.Predicate;

import static com.garretro.babytracker.ui.UserSession.idleUntil;
import static org.robolectric.Shadows.shadowOf;

/** Steps the baby and family tests share: accounts, babies, started screens, the server's data. */
public final class Family {

    private Family() {
    }

    /**
     * Pairs an address with the token it got at sign-up, so a test can switch between accounts
     * without logging in again.
     */
    public static final class Account {
        public final String name;
        final TokenEntity token;

        Account(String name, TokenEntity token) {
            this.name = name;
            this.token = token;
        }

        /** Logs in again (token and user name; the local tables stay). */
        public void use() {
            TokenManager.updateLocalToken(token);
            HawkUtils.setLastUserName(name);
        }
    }

    /**
     * The condition counts its own checks and only turns true on its eleventh evaluation, so
     * idleUntil keeps running for that many rounds whatever state the app is in.
     */
    public static void settle() {
        int[] n = new int[1];
        idleUntil("settled", () -> ++n[0] > 10);
    }

    public static String newName(String who) {
        // The nanoTime suffix keeps addresses apart within a run, so each sign-up meets a fresh
        // account rather than "exists".
        return who + System.nanoTime() + "@example.com";
    }

    public static Account signUp(String who) {
        return signUpAs(newName(who));
    }

    public static Account signUpAs(String name) {
        // Signs up with an empty nickname.
        return signUpAs(name, "");
    }

    /** Signs up as the sign-up screen does (its presenter, then the last user name). */
    public static Account signUpAs(String name, String nickname) {
        // Points the client at the test backend before the presenter makes its request.
        TestBackend.url();
        // One-element arrays let the anonymous view write a result that the waiting lambda can
        // read. An error message or "exists" stays in state[0] and shows up in idleUntil's
        // message.
        String[] state = new String[1];
        RegisterPresenter register = new RegisterPresenter();
        register.setVM(new RegisterContract() {
            public void onAccountExits() { state[0] = "exists"; }
            public void onJump(UserEntity data) { state[0] = "registered"; }
            public void onRegisterComplete() { }
            public void showWaiting() { }
            public void dismissWaiting() { }
            public void showErrorTip(int code, String msg) { state[0] = msg; }
        });
        register.register(name, Accounts.PASSWORD, nickname);
        idleUntil(() -> "signed up: " + state[0], () -> "registered".equals(state[0]));
        // Records the last user name as the sign-up screen does; the token is read afterwards, so
        // Account holds the new account's token.
        HawkUtils.setLastUserName(name);
        return new Account(name, TokenManager.getTokenInfo());
    }

    public static String createBaby(String name) {
        String[] id = new String[1];
        BabyCreatePresenter create = new BabyCreatePresenter();
        create.setVM(new BabyCreateContract() {
            public void onBabyCreateSuccess(String babyId) { id[0] = babyId; }
            public void onUploadCoverSuccess(String url) { }
            public void showWaiting() { }
            public void dismissWaiting() { }
            // Errors are ignored here, so a failed creation only shows up as the "baby created"
            // wait never ending.
            public void showErrorTip(int code, String msg) { }
        });
        // Uses a fixed birth date and an empty third argument. The id arrives through
        // onBabyCreateSuccess.
        create.createBaby(name, "2024-01-02", "");
        idleUntil("baby created", () -> id[0] != null);
        return id[0];
    }

    public static void invite(String babyId, String user) {
        ApplyUserRequest request = new ApplyUserRequest();
        request.setBabyId(babyId);
        request.setApplyUser(user);
        request.setHandType("invitation");
        // blockingFirst makes the invitation a synchronous call. It is sent with whichever token
        // is current, so the caller must first use() the baby's owner.
        IO.getInstance().execute(BabyApi.class).inviteCaregiver(request).blockingFirst();
    }

    /** Accepts the inviter's invitation and loads the babies into the local tables. */
    public static void accept(Account inviter) {
        // Answers as the account that is currently logged in, then refreshes the local tables so
        // the accepted baby is there.
        IO.getInstance().execute(UserApi.class).inviteHandle(new InviteRequest("choice", inviter.name, null, true, false)).blockingFirst();
        syncBabies();
    }

    /** Loads the logged-in account's babies into the local tables, as the People tab does. */
    public static void syncBabies() {
        boolean[] done = new boolean[1];
        PeoplePresenter presenter = new PeoplePresenter();
        presenter.setVM(new PeopleContract() {
            // Any caregiver list counts as done; an error leaves the wait running.
            public void onCaregiverList(List<CaregiverEntity> list) { done[0] = true; }
            public void showWaiting() { }
            public void dismissWaiting() { }
            public void showErrorTip(int code, String msg) { }
        });
        presenter.getBabyListFromServer();
        idleUntil("synced", () -> done[0]);
    }

    public static Intent started(Activity from, Predicate<Intent> matches) {
        Intent[] found = new Intent[1];
        idleUntil("screen started", () -> {
            Intent next;
            // Drains the activity's started intents until one matches. Each non-matching intent is
            // consumed and lost to later calls.
            while (found[0] == null && (next = shadowOf(from).getNextStartedActivity()) != null) {
                // A non-match resets found to null, so the loop moves on to the next intent.
                found[0] = matches.test(next) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    public static Intent started(Activity from, Class<? extends Activity> screen) {
        // Matches by component class name, so implicit intents with no component never match.
        return started(from, i -> i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()));
    }

    public static void answer(Activity activity, String action, int resultCode, Intent data) {
        // Waits for an intent with that action, then delivers the result to the activity as if the
        // started screen had returned it.
        shadowOf(activity).receiveResult(started(activity, i -> action.equals(i.getAction())), resultCode, data);
    }

    public static List<BabyEntity> serverBabies() {
        // Lists the babies of the account whose token is current.
        return IO.getInstance().execute(UserApi.class).getBabyList(new GetBabyListRequest("get")).blockingFirst().getData();
    }

    public static BabyEntity serverBaby(String babyId) {
        // Returns null when that account has no baby with this id.
        return serverBabies().stream().filter(b -> b.getBabyid().equals(babyId)).findFirst().orElse(null);
    }
}
