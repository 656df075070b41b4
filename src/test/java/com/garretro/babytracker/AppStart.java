/*
 * Runs the app's real start-up path inside Robolectric and records what the first screen shows.
 * main starts a backend server, publishes its URL through the api.base.url property, runs the
 * single test through JUnitCore, prints any failure traces and exits with a status code. The test
 * gets the launcher activity from the package manager, builds it, lets the main looper run for
 * five seconds of looper time, prints each shown non-empty text in view-tree order and writes a
 * PNG of the whole window.
 */
package com.garretro.babytracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host: Robolectric creates the Application and the launcher activity named in the
 * manifest, with the backend stand-in running; prints the visible texts and saves a screenshot under target/.
 * Run with `mvn -q test-compile exec:exec@start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) throws Exception {
        // Port 0 lets the server take any free port, and getBaseUrl reports the port it took.
        BackendServer server = BackendServer.start(0);
        // The property has to be set before JUnitCore starts the test so that the app's API
        // setting points at this server.
        System.setProperty("api.base.url", server.getBaseUrl());
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // The server is stopped only after the test and its failure output have finished.
        server.stop();
        // The exit status is 0 when every test passed and 1 otherwise, so a calling build step can
        // check the result.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher component is not an Activity.
        Class<? extends Activity> launcherClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        // Advancing the main looper lets posted and delayed start-up work run before the screen is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        View root = activity.getWindow().getDecorView();
        System.out.println("Application: " + context.getClass().getName() + ", screen: " + activity.getClass().getName());
        printTexts(root);
        // The decor view has a size only after setup has laid it out, and NATIVE graphics mode
        // makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative, so the file lands in target/ under the working directory, and that
        // folder must already exist.
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not shown is skipped together with all of its children, since none of
        // them are visible either.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
