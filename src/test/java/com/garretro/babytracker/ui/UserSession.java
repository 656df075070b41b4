package com.garretro.babytracker.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.garretro.babytracker.TestBackend;
import com.garretro.babytracker.ui.baby.Family;

import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the album, settings and portfolio tests share: a signed-up user with a baby, a picked image, the stand-in's own settings. */
public final class UserSession {

    private UserSession() {
    }

    public static void idleUntil(String what, BooleanSupplier done) {
        idleUntil(() -> what, done);
    }

    /**
     * The condition is checked once before idling, so one already true costs nothing. Otherwise
     * there are up to 200 rounds of 100 ms main-looper time plus 100 ms real sleep for background
     * threads, about 20 s in all. The message is built only for the final assertion, so it can
     * show state reached while polling.
     */
    public static void idleUntil(Supplier<String> what, BooleanSupplier done) {
        boolean ok = done.getAsBoolean();
        for (int i = 0; i < 200 && !ok; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than being swallowed.
                throw new AssertionError(e);
            }
            ok = done.getAsBoolean();
        }
        assertTrue(what.get(), ok);
    }

    /** Signs up a new account and creates a baby through the app's presenters, as the sign-up screens do. */
    public static void signUpWithBaby() {
        Family.signUpAs(Family.newName("t6-"), "Mum");
        Family.createBaby("Ada");
    }

    /** A browser on the device, for the web pages the app opens (Robolectric has no apps but the one under test). */
    public static void installBrowser() {
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    /** A JPEG of one colour, as a camera or gallery would hold it. */
    public static File makeImage(String name, Color color) throws IOException {
        // 64 × 48 pixels, every one set to the same colour.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** Answers the system picker the activity (or one of its fragments) started with the given image. */
    public static void pick(Activity activity, File image) {
        Intent[] picker = new Intent[1];
        // Every started intent polled here is removed, so other activities started meanwhile are
        // dropped. picker[0] keeps the last one seen for the failure message.
        idleUntil(() -> "picker opened: " + picker[0], () -> (picker[0] = shadowOf(activity).getNextStartedActivity()) != null
                && Intent.ACTION_GET_CONTENT.equals(picker[0].getAction()));
        // The result carries the image's file URI as its data.
        shadowOf(activity).receiveResult(picker[0], Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    /** Sets what the vendor or a day care sets on the server (the stand-in's stand-in/* routes). */
    public static void standIn(String route, String json) throws IOException {
        Request request = new Request.Builder().url(TestBackend.url() + "stand-in/" + route)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            String body = response.body().string();
            // Success is resCode 1 in the body; the whole body becomes the failure message.
            assertTrue(body, body.contains("\"resCode\":1"));
        }
    }

    /** The bytes at a URL the server gave. */
    public static byte[] download(String url) throws IOException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // Only the body bytes are returned; the status code is not checked.
            return response.body().bytes();
        }
    }
}
