package com.garretro.babytracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.EncryptUtils;
import com.cybetor.common.http.io.IO;
import com.cybetor.common.http.io.TokenEntity;
import com.cybetor.common.http.manager.TokenManager;
import com.garretro.babytracker.api.BabyApi;
import com.garretro.babytracker.api.UserApi;
import com.garretro.babytracker.request.BabyAddRequest;
import com.garretro.babytracker.request.LoginRequest;
import com.garretro.babytracker.request.RegisterRequest;
import com.garretro.babytracker.ui.WelcomeActivity;
import com.orhanobut.hawk.Hawk;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Supplier;

/** Steps the account tests repeat: accounts on the backend stand-in, starting screens, waiting for the app. */
public final class Accounts {

    public static final String PASSWORD = "secret12";

    private Accounts() {
    }

    public static String email() {
        // The name is made unique with nanoTime, so tests sharing one backend never collide on an
        // account.
        return "u" + System.nanoTime() + "@example.com";
    }

    public static String phone() {
        // This gives "139" plus the last 8 digits of nanoTime, 11 digits in all.
        return String.format("139%08d", System.nanoTime() % 100000000);
    }

    /** Polls the main looper until the value is non-null and non-false (at most 10 s). */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            T v = value.get();
            // Boolean.FALSE counts as "not yet", so a condition supplier can wait for true.
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            // Idling runs the main-thread work posted during the last 100 ms. The real sleep lets
            // background threads, such as network calls, move on too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    /** Registers through the app's API with the hashed password; the session goes to TokenManager. */
    public static void signUp(String userName, boolean withBaby) {
        TokenEntity token = IO.getInstance().execute(UserApi.class)
                .register(new RegisterRequest(userName, EncryptUtils.encryptMD5ToString(PASSWORD), "Nick")).blockingFirst();
        TokenManager.updateLocalToken(token);
        if (withBaby) {
            BabyAddRequest request = new BabyAddRequest();
            request.setNickname("Mia");
            request.setBday("2024-01-01");
            assertNotNull(IO.getInstance().execute(BabyApi.class).addBaby(request).blockingFirst().getBabyid());
        }
    }

    /** An account made on another phone: on the server, with no session here. */
    public static void existing(String userName, boolean withBaby) {
        signUp(userName, withBaby);
        // This clears everything Hawk holds here, the session included. The account then exists
        // only on the server.
        Hawk.deleteAll();
    }

    /** The server's answer to a log-in with this password: 1 when accepted. */
    public static int logInCode(String userName, String password) {
        LoginRequest request = new LoginRequest();
        request.setUserName(userName);
        request.setPwd(EncryptUtils.encryptMD5ToString(password));
        return IO.getInstance().execute(UserApi.class).login(request).blockingFirst().getResCode();
    }

    public static WelcomeActivity welcome() {
        // Both storage permissions are granted before the screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    /** Starts the app and taps the Welcome screen's sign-in or sign-up button. */
    public static void welcomeTap(int button) {
        click(welcome().getWindow().getDecorView(), button);
    }

    /** Waits for the next screen the app starts and checks which one it is. */
    public static Intent next(Class<? extends Activity> expected) throws InterruptedException {
        Intent intent = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits for the next screen and brings it up. */
    public static <A extends Activity> A open(Class<A> expected) throws InterruptedException {
        return Robolectric.buildActivity(expected, next(expected)).setup().get();
    }

    /** Taps a view as a person can: only when it is enabled. */
    public static void click(View root, int id) {
        View view = root.findViewById(id);
        // performClick fires even on a disabled view, so the check keeps the tests to taps a
        // person could make.
        assertTrue("disabled", view.isEnabled());
        view.performClick();
        // This runs the work the click posted before the caller looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    public static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Returns the first fragment of the type. Having none fails the test instead of returning
        // null.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Waits until a dialog of this type is the latest shown. */
    public static <D extends Dialog> D dialog(Class<D> type) throws InterruptedException {
        // This stays null until the latest dialog is both of this type and showing. Older dialogs
        // are never looked at.
        return await(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing()
                ? type.cast(ShadowDialog.getLatestDialog()) : null);
    }

    /** Taps a tab of the screen's CommonTabLayout (id m_title_tab). */
    public static void tab(Activity activity, int index) {
        // The layout's first child is the strip that holds one view per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.m_title_tab)).getChildAt(0);
        tabs.getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast; utilcode's ToastUtils shows it in a view of its own. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        TextView message = toast == null || toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        // Falls back to Robolectric's recorded text when the toast has no custom view holding
        // android.R.id.message.
        return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Whether a shown view of the activity's window (such as a banner) holds this text. */
    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    public static boolean shows(View view, String text) {
        // isShown is false if this view or any ancestor is hidden, so hidden copies of the text do
        // not count.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
