/*
 * Checks the app's launch from the manifest with no stored session. The launcher intent must
 * resolve to `WelcomeActivity`. After three seconds of main-looper time, both buttons must read
 * their labels, sit at their final position and be visible. The screen must have started nothing
 * by itself. Each button must then start its own screen.
 */
package com.garretro.babytracker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.TextView;

import com.garretro.babytracker.R;
import com.garretro.babytracker.TestBackend;
import com.garretro.babytracker.ui.login.activity.LoginActivity;
import com.garretro.babytracker.ui.login.activity.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

/** The app's start from the manifest's launcher, with no session stored. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Before
    public void setUp() {
        // Only the call matters here; the returned URL is not used.
        TestBackend.url();
    }

    @Test
    public void withoutSessionWelcomeShowsSignInAndSignUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted before the screen starts, so its permission checks pass
        // without a dialog.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        // Runs three seconds of delayed main-looper work, so posted runnables and entry animations
        // finish before the views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        TextView signIn = welcome.findViewById(R.id.welcome_sign_in);
        TextView signUp = welcome.findViewById(R.id.welcome_sign_up);
        assertEquals("Sign in", signIn.getText().toString());
        assertEquals("Sign up", signUp.getText().toString());
        for (TextView button : new TextView[]{signIn, signUp}) {
            // A translation within 1 px of zero means any slide-in animation has ended.
            assertEquals(0f, button.getTranslationY(), 1f);
            assertTrue(button.isShown() && button.getGlobalVisibleRect(new Rect()));
        }
        ShadowApplication shadowApp = shadowOf(app);
        // With no session, the welcome screen must stay put, neither opening another screen nor
        // finishing.
        assertNull(shadowApp.getNextStartedActivity());
        assertFalse(welcome.isFinishing());

        signIn.performClick();
        // `getNextStartedActivity` removes the intent it returns, so each click is checked against
        // only the intent it started.
        assertEquals(LoginActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
        signUp.performClick();
        assertEquals(RegisterActivity.class.getName(),
                shadowApp.getNextStartedActivity().getComponent().getClassName());
    }
}
