/*
 * Drives the baby screens by hand, since Robolectric neither starts the next activity nor delivers
 * results. Each step clicks a view and takes the intent the screen started, using `Family`'s
 * `started` or `answer`. It builds the next activity from that intent and hands result codes back
 * with `receiveResult` on the caller's shadow. The server side is checked through `Family`'s
 * `serverBabies` and `serverBaby`. The test helpers at the end open the edit screen from a list,
 * remove a baby through it, list the main screen's pages, and write blank JPEGs.
 */
package com.garretro.babytracker.ui.baby;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cybetor.common.base.ui.BaseFragment;
import com.cybetor.common.entity.BabyEntity;
import com.cybetor.common.entity.CaregiverEntity;
import com.cybetor.common.utils.CommonHawkUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.ui.MainActivity;
import com.garretro.babytracker.ui.baby.activity.BabyCreateActivity;
import com.garretro.babytracker.ui.baby.activity.BabyListActivity;
import com.garretro.babytracker.ui.baby.activity.BabyModifyActivity;
import com.garretro.babytracker.ui.baby.activity.UserInvitedActivity;
import com.zyyoona7.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import static com.garretro.babytracker.ui.UserSession.idleUntil;
import static com.garretro.babytracker.ui.baby.Family.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BabyProfileTest {

    /** A baby created from the sign-up choice: name, birthday picker, allergy and a photo (picker, crop, avatar upload). */
    @Test
    public void createBabyWithBirthdayAllergyAndPhoto() throws Exception {
        // Each test signs up under its own name prefix, so accounts from different tests never
        // meet.
        signUp("j10-");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity choice = Robolectric.buildActivity(UserInvitedActivity.class).setup().get();
        choice.findViewById(R.id.ll_choose_add).performClick();
        // Building the create screen from the intent the choice screen started gives it that
        // intent's extras, as a real launch would.
        BabyCreateActivity create = Robolectric.buildActivity(BabyCreateActivity.class, started(choice, BabyCreateActivity.class)).setup().get();
        ((EditText) create.findViewById(R.id.m_user_name)).setText("Lea");
        ((EditText) create.findViewById(R.id.m_allergy_edit_view)).setText("peanuts");
        // Clicking the birthday field opens the year wheel. Selecting 2023 updates the field,
        // which the next wait checks for a "2023-" prefix.
        create.findViewById(R.id.m_email_edit_view).performClick();
        WheelView<String> years = create.findViewById(R.id.m_wheel_view_year);
        years.setSelectedItemPosition(years.getData().indexOf("2023"), true);
        TextView birthday = create.findViewById(R.id.m_email_edit_view);
        idleUntil("birthday picked", () -> birthday.getText().toString().startsWith("2023-"));

        create.findViewById(R.id.user_cover).performClick();
        // A blank 40×40 JPEG stands as the picked photo. Its bytes are kept to prove later that
        // cropping did not overwrite it.
        File photo = image(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg"), 40);
        byte[] picked = Files.readAllBytes(photo.toPath());
        answer(create, Intent.ACTION_GET_CONTENT, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The crop intent's `EXTRA_OUTPUT` names where the app expects the cropped image. The test
        // writes a 30×30 JPEG there, then returns `RESULT_OK` with no data.
        Intent crop = started(create, i -> "com.android.camera.action.CROP".equals(i.getAction()));
        image(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 30);
        shadowOf(create).receiveResult(crop, Activity.RESULT_OK, null);
        create.findViewById(R.id.sheet_action_right).performClick();
        idleUntil("created", create::isFinishing);
        // After saving, the create screen must have started the main activity, not just finished.
        started(create, MainActivity.class);

        BabyEntity baby = serverBabies().get(0);
        assertEquals("Lea", baby.getNickname());
        assertEquals("peanuts", baby.getAllergyInfo());
        assertEquals(birthday.getText().toString(), baby.getBday());
        assertFalse(baby.getImage().isEmpty());
        assertArrayEquals("the crop leaves the picked photo as it was", picked, Files.readAllBytes(photo.toPath()));
    }

    /** The avatar opens the baby list; its add image creates a second baby; swiping to the other card switches the baby; the main screen is rebuilt. */
    @Test
    public void switchBabyRebuildsMainScreen() {
        signUp("j11-");
        createBaby("Ann");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Snapshot of the page fragments before switching. The final wait requires that none of
        // them survive.
        List<Fragment> before = pages(main);
        main.findViewById(R.id.default_main_toolbar_left_image).performClick();
        Intent toList = started(main, BabyListActivity.class);
        BabyListActivity list = Robolectric.buildActivity(BabyListActivity.class, toList).setup().get();
        ViewPager babies = list.findViewById(R.id.m_view_pager);
        ViewPager devices = list.findViewById(R.id.m_view_pager_for_device);
        idleUntil("one card", () -> babies.getAdapter() != null && babies.getAdapter().getCount() == 1);

        list.findViewById(R.id.toolbar_baby_create_add).performClick();
        BabyCreateActivity create = Robolectric.buildActivity(BabyCreateActivity.class, started(list, BabyCreateActivity.class)).setup().get();
        ((EditText) create.findViewById(R.id.m_user_name)).setText("Ben");
        create.findViewById(R.id.m_email_edit_view).performClick();
        WheelView<String> years = create.findViewById(R.id.m_wheel_view_year);
        years.setSelectedItemPosition(years.getData().indexOf("2024"), true);
        // The save action becomes enabled only once a birthday is set, so this wait stands for
        // "birthday picked".
        idleUntil("birthday picked", () -> create.findViewById(R.id.sheet_action_right).isEnabled());
        create.findViewById(R.id.sheet_action_right).performClick();
        idleUntil("created", create::isFinishing);
        // The create screen must finish with code 900. The list gets that code back through
        // `create.getIntent()`, the intent it started, which `receiveResult` needs to match the
        // request.
        assertEquals(900, shadowOf(create).getResultCode());
        shadowOf(list).receiveResult(create.getIntent(), 900, null);
        // After the reload, the list must show two baby cards and one device card.
        idleUntil("cards shown", () -> babies.getAdapter().getCount() == 2
                && devices.getAdapter() != null && devices.getAdapter().getCount() == 1);
        TextView shown = list.findViewById(R.id.m_baby_name);
        String first = shown.getText().toString();

        // Paging to the second card changes the name shown and then switches the selected baby.
        // The wait polls Hawk until the new name is stored.
        babies.setCurrentItem(1);
        String other = shown.getText().toString();
        assertNotEquals(first, other);
        idleUntil("switched", () -> other.equals(CommonHawkUtils.getBabyName()));
        settle();
        // The server must mark the baby now shown as current, checked after `settle` lets pending
        // calls finish.
        assertTrue(serverBabies().stream().anyMatch(b -> b.isCurr && b.getNickname().equals(other)));
        list.onBackPressed();
        assertEquals(903, shadowOf(list).getResultCode());
        // Code 903 from the list is passed to the main screen under the intent that opened the
        // list. This is what triggers the rebuild checked next.
        shadowOf(main).receiveResult(toList, 903, null);
        idleUntil("main rebuilt", () -> !pages(main).isEmpty() && pages(main).stream().noneMatch(before::contains));

        assertEquals("Add Device", ((TextView) devices.findViewById(R.id.m_card_name)).getText().toString());
    }

    /** The pencil of the baby list edits the baby; the list shows the new name. */
    @Test
    public void editBabyFromBabyList() {
        signUp("j12-");
        String babyId = createBaby("Cleo");
        BabyListActivity list = Robolectric.buildActivity(BabyListActivity.class).setup().get();
        BabyModifyActivity modify = openModify(list);
        EditText name = modify.findViewById(R.id.m_user_name);
        idleUntil("baby shown", () -> name.getText().toString().equals("Cleo"));
        name.setText("Chloe");
        ((EditText) modify.findViewById(R.id.m_allergy_edit_view)).setText("milk");
        modify.findViewById(R.id.sheet_action_right).performClick();
        idleUntil("saved", modify::isFinishing);

        BabyEntity baby = serverBaby(babyId);
        assertEquals("Chloe", baby.getNickname());
        assertEquals("milk", baby.getAllergyInfo());
        // Saving the edit must not store the baby's caregivers a second time.
        assertEquals("caregivers stored once", 1, DataSupport.where("babyid = ?", babyId).find(CaregiverEntity.class).size());
        // Whatever code the edit screen finished with is passed back to the list, which must then
        // show the new name.
        shadowOf(list).receiveResult(modify.getIntent(), shadowOf(modify).getResultCode(), null);
        TextView shown = list.findViewById(R.id.m_baby_name);
        idleUntil("list refreshed", () -> shown.getText().toString().equals("Chloe"));
    }

    /** A caregiver can only unfollow the baby; its manager deletes it. */
    @Test
    public void caregiverUnfollowsBabyAndManagerDeletesIt() {
        Account mum = signUp("j13m-");
        String babyId = createBaby("Dora");
        Account nanny = signUp("j13n-");
        // `use` switches the app to that account, so the invite comes from the mum and the accept
        // from the nanny.
        mum.use();
        invite(babyId, nanny.name);
        nanny.use();
        accept(mum);
        // The nanny's remove button reads "unfollow" and returns 901; afterwards the nanny can no
        // longer see the baby on the server.
        assertEquals(901, removeThroughProfile(R.string.unfollow_profile));
        assertNull(serverBaby(babyId));

        mum.use();
        syncBabies();
        // After the nanny left, the mum's baby has one caregiver; her remove button reads "delete"
        // and also returns 901.
        assertEquals(1, serverBaby(babyId).getCaregiverlist().size());
        assertEquals(901, removeThroughProfile(R.string.delete_profile));
        assertTrue(serverBabies().isEmpty());
    }

    /**
     * Opens a fresh list and its edit screen, then waits until the remove button shows the
     * expected label, which tells which role's action is offered. It confirms with the latest
     * dialog's right button and returns the code the edit screen finished with.
     */
    private static int removeThroughProfile(int expectedLabel) {
        BabyModifyActivity modify = openModify(Robolectric.buildActivity(BabyListActivity.class).setup().get());
        TextView remove = modify.findViewById(R.id.m_remove);
        idleUntil("remove label", () -> remove.getText().toString().equals(modify.getString(expectedLabel)));
        remove.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.m_tip_right).performClick();
        idleUntil("removed", modify::isFinishing);
        return shadowOf(modify).getResultCode();
    }

    private static BabyModifyActivity openModify(BabyListActivity list) {
        ViewPager babies = list.findViewById(R.id.m_view_pager);
        // The pencil edits the baby on the shown card, so the click waits until at least one card
        // is loaded.
        idleUntil("cards shown", () -> babies.getAdapter() != null && babies.getAdapter().getCount() > 0);
        list.findViewById(R.id.m_baby_modify).performClick();
        return Robolectric.buildActivity(BabyModifyActivity.class, started(list, BabyModifyActivity.class)).setup().get();
    }

    private static List<Fragment> pages(MainActivity main) {
        // Only `BaseFragment` instances count as pages; any other fragments the manager holds are
        // left out.
        return main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof BaseFragment).collect(Collectors.toList());
    }

    /**
     * Writes a blank `size`×`size` bitmap as a quality-90 JPEG, replacing anything already in the
     * file.
     */
    private static File image(File file, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
