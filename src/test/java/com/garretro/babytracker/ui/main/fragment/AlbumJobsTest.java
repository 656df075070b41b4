/*
 * Exercises the Album tab against the server for a fresh user with a baby. Photos are seeded
 * through the album create call, the main screen's album tab is opened, and each test follows one
 * job through the photo screens. Robolectric only records a started activity. So nextStarted reads
 * the recorded intent, the test builds that screen itself, and receiveResult hands its result back
 * to the screen that started it. serverPhotos reads the server's first page to confirm what was
 * stored.
 */
package com.garretro.babytracker.ui.main.fragment;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cybetor.common.http.io.IO;
import com.cybetor.common.utils.CommonHawkUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.api.UserApi;
import com.garretro.babytracker.entity.PhotoEntity;
import com.garretro.babytracker.request.AlbumCreateRequest;
import com.garretro.babytracker.request.AlbumGetRequest;
import com.garretro.babytracker.ui.MainActivity;
import com.garretro.babytracker.ui.album.PhotoDetailActivity;
import com.garretro.babytracker.ui.album.PhotoModifyActivity;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.zyyoona7.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static com.garretro.babytracker.ui.UserSession.download;
import static com.garretro.babytracker.ui.UserSession.idleUntil;
import static com.garretro.babytracker.ui.UserSession.makeImage;
import static com.garretro.babytracker.ui.UserSession.pick;
import static com.garretro.babytracker.ui.UserSession.signUpWithBaby;
import static com.garretro.babytracker.Accounts.toastText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Album tab, adding, viewing and downloading, editing and removing a photo. */
@RunWith(RobolectricTestRunner.class)
public class AlbumJobsTest {

    /**
     * Set by openAlbumTab and read by every helper that looks at the list or at started intents,
     * so a test must open the tab before using them.
     */
    private MainActivity main;
    /**
     * Kept by openPhoto so the remove test can return the detail screen's result against the same
     * intent.
     */
    private Intent detailIntent;

    @Before
    public void signUp() {
        signUpWithBaby();
        // Granted before any screen opens, so permission checks for the FAB, the picker and the
        // gallery download pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void browse_albumTabPagesThroughThePhotos() throws Exception {
        for (int i = 1; i <= 16; i++) {
            // Times rise by 60 seconds per photo, so Photo 16 is the newest and is expected first.
            upload("Photo " + i, "", 1_600_000_000L + i * 60);
        }
        openAlbumTab();
        idleUntil("first page", () -> photos().size() == 15);
        assertEquals("Photo 16", photos().get(0).getManualsummary());
        // Index 14 is the last row of the 15-photo first page; reaching it is expected to load the
        // second page.
        list().scrollToPosition(14);
        idleUntil("second page", () -> photos().size() == 16);
        // shownTitles reads only attached rows, so the list must scroll to the last one before
        // Photo 1's title can be seen.
        list().scrollToPosition(15);
        idleUntil("oldest photo shown", () -> shownTitles().contains("Photo 1"));
    }

    @Test
    public void add_pickedImageIsAnalysedEditedUploadedAndShown() throws Exception {
        File image = makeImage("first-steps.jpg", Color.ORANGE);
        openAlbumTab();
        main.findViewById(R.id.m_fab).performClick();
        pick(main, image);
        Intent modify = nextStarted(PhotoModifyActivity.class);

        // Built from the recorded intent, as Android would start it.
        PhotoModifyActivity screen = Robolectric.buildActivity(PhotoModifyActivity.class, modify).setup().get();
        screen.findViewById(R.id.m_event_eat_c).performClick();
        ((TextView) screen.findViewById(R.id.fragment_edit_view)).setText("First steps");
        screen.findViewById(R.id.sheet_action_right).performClick();
        idleUntil("uploaded", screen::isFinishing);
        // Main receives the modify screen's result code, and the album must then show the new
        // photo.
        shadowOf(main).receiveResult(modify, shadowOf(screen).getResultCode(), null);

        idleUntil("album shows the photo", () -> shownTitles().contains("First steps"));
        assertEquals(View.VISIBLE, list().getChildAt(0).findViewById(R.id.m_tag_eat).getVisibility());
        PhotoEntity onServer = serverPhotos().get(0);
        assertEquals(Collections.singletonList("eating"), onServer.getTagList());
        // The file fetched from the stored URL must match the picked image byte for byte.
        assertArrayEquals(Files.readAllBytes(image.toPath()), download(onServer.getPhotourl()));
    }

    @Test
    public void view_photoOpensFullScreenAndDownloadsToTheGallery() throws Exception {
        File image = makeImage("park.jpg", Color.GREEN);
        upload("At the park", "outside", 1_600_000_000L, image);
        PhotoDetailActivity detail = openPhoto();
        assertEquals("At the park", ((TextView) detail.findViewById(R.id.m_photo_detail_title)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.m_tag_outside).getVisibility());

        // Robolectric creates no service for a bind: hand FileDownloader its service as Android would
        FileDownloadService service = Robolectric.setupService(FileDownloadService.SeparateProcessService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(detail, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        detail.findViewById(R.id.sheet_action_right).performClick();
        String saved = detail.getString(R.string.saved);
        idleUntil("download finished", () -> saved.equals(toastText()));
        // The download lands in a folder under the public DCIM directory. Exactly one file must be
        // there, its name starting with the folder's name and an underscore and its bytes matching
        // the uploaded image.
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Waddle").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().startsWith("Waddle_"));
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(files[0].toPath()));
    }

    @Test
    public void edit_dateTagsAndCaptionAreKeptByTheServer() throws Exception {
        upload("At the park", "outside", System.currentTimeMillis() / 1000 - 3600);
        PhotoDetailActivity detail = openPhoto();
        detail.findViewById(R.id.sheet_action_middle).performClick();
        Intent modify = nextStarted(PhotoModifyActivity.class);
        PhotoModifyActivity screen = Robolectric.buildActivity(PhotoModifyActivity.class, modify).setup().get();
        // The photo was uploaded with the outside tag, so this tap clears it and the next adds
        // fun; the server must then hold only fun.
        screen.findViewById(R.id.m_event_outside_c).performClick();
        screen.findViewById(R.id.m_event_fun_c).performClick();
        ((TextView) screen.findViewById(R.id.fragment_edit_view)).setText("At the beach");
        screen.findViewById(R.id.fragment_current_time).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WheelView<?> years = screen.findViewById(R.id.m_wheel_view_year);
        // Picks the second-to-last year on the wheel; the server's photo time is expected to fall
        // in the year before the current one.
        years.setSelectedItemPosition(years.getData().size() - 2);
        screen.findViewById(R.id.sheet_action_right).performClick();
        idleUntil("saved", screen::isFinishing);
        shadowOf(detail).receiveResult(modify, shadowOf(screen).getResultCode(), null);

        TextView title = detail.findViewById(R.id.m_photo_detail_title);
        idleUntil("detail shows the new caption", () -> "At the beach".contentEquals(title.getText()));
        PhotoEntity onServer = serverPhotos().get(0);
        assertEquals("At the beach", onServer.getManualsummary());
        assertEquals(Arrays.asList("fun"), onServer.getTagList());
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(onServer.getPhototime() * 1000);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1, date.get(Calendar.YEAR));
    }

    @Test
    public void remove_onlyAfterConfirmingIsThePhotoGone() throws Exception {
        upload("Keep me", "", 1_600_000_000L);
        upload("Remove me", "", 1_600_000_060L);
        PhotoDetailActivity detail = openPhoto();

        detail.findViewById(R.id.m_photo_detail_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.m_tip_left).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The left button dismisses the dialog: the screen stays open and both photos remain.
        assertTrue(!detail.isFinishing() && serverPhotos().size() == 2);

        detail.findViewById(R.id.m_photo_detail_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.m_tip_right).performClick();
        idleUntil("removed", detail::isFinishing);
        shadowOf(main).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        idleUntil("album drops the photo", () -> Collections.singletonList("Keep me").equals(shownTitles()));
        assertEquals(1, serverPhotos().size());
        assertEquals("Keep me", serverPhotos().get(0).getManualsummary());
    }

    private void openAlbumTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.m_tab_album_container).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Opens the first row, which is the newest photo; in the remove test that is Remove me.
     */
    private PhotoDetailActivity openPhoto() {
        openAlbumTab();
        idleUntil("album loaded", () -> list().getChildCount() > 0 && !shownTitles().isEmpty());
        list().getChildAt(0).performClick();
        detailIntent = nextStarted(PhotoDetailActivity.class);
        return Robolectric.buildActivity(PhotoDetailActivity.class, detailIntent).setup().get();
    }

    private Intent nextStarted(Class<?> screen) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda keeps it in the
        // array on the poll that finds it; a lambda cannot assign a local variable directly.
        idleUntil(screen.getSimpleName() + " opened", () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private AlbumFragment album() {
        // Scans the activity's fragments for the album tab; the error makes a test fail plainly
        // when the tab was never created.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AlbumFragment) {
                return (AlbumFragment) fragment;
            }
        }
        throw new AssertionError("no album tab");
    }

    private RecyclerView list() {
        return album().requireView().findViewById(R.id.m_recyclerView);
    }

    @SuppressWarnings("unchecked")
    private List<PhotoEntity> photos() {
        // Returns the adapter's loaded data, which includes rows not laid out yet, unlike
        // shownTitles.
        return ((com.garretro.babytracker.ui.main.adapter.AlbumAdapter) list().getAdapter()).getData();
    }

    private List<String> shownTitles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list().getChildCount(); i++) {
            TextView title = list().getChildAt(i).findViewById(R.id.m_album_title);
            // Children without a title view are skipped.
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    private static void upload(String caption, String tags, long time) throws Exception {
        // Uses a generated blue image when a test does not care about the bytes.
        upload(caption, tags, time, makeImage("seed.jpg", Color.BLUE));
    }

    private static void upload(String caption, String tags, long time, File image) throws Exception {
        PhotoEntity photo = new PhotoEntity();
        photo.setPhotodata(Base64.encodeToString(Files.readAllBytes(image.toPath()), Base64.DEFAULT));
        photo.setManualsummary(caption);
        photo.setManualtag(tags);
        photo.setPhototime(time);
        AlbumCreateRequest request = new AlbumCreateRequest();
        request.setBabyid(CommonHawkUtils.getBabyId());
        request.setPhotos(Collections.singletonList(photo));
        // blockingFirst waits for the server's reply, so the photo is stored before the test goes
        // on.
        IO.getInstance().execute(UserApi.class).createPhoto(request).blockingFirst();
    }

    private static List<PhotoEntity> serverPhotos() {
        AlbumGetRequest request = new AlbumGetRequest();
        request.setBabyid(CommonHawkUtils.getBabyId());
        // Only page 1 is read; the tests that call this hold at most two photos.
        request.setPageindex(1);
        return IO.getInstance().execute(UserApi.class).getAlbumList(request).blockingFirst().getPhotos();
    }
}
