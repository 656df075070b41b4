/*
 * Checks under Robolectric that the Application named in the manifest is the instance both
 * singletons return, and that it has already prepared Hawk storage and the LitePal database. It
 * first asserts that both stores start empty. It then writes one baby through the Hawk helper and
 * through the database and reads it back from each.
 */
package com.cybetor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cybetor.common.base.BaseApplication;
import com.cybetor.common.entity.BabyEntity;
import com.cybetor.common.utils.CommonHawkUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SupportApplicationTest {

    /** The manifest's Application readies Hawk and the database, both fresh, for the app's own utils and models. */
    @Test
    public void applicationFromManifestReadiesHawkAndTheDatabase() {
        // Robolectric builds the Application declared in the manifest, so this cast fails if the
        // manifest names another class.
        SupportApplication app = (SupportApplication) RuntimeEnvironment.getApplication();
        assertSame(app, SupportApplication.getInstance());
        assertSame(app, BaseApplication.getAppContext());
        assertEquals("", CommonHawkUtils.getBabyId());
        assertEquals(0, DataSupport.where().find(BabyEntity.class).size());

        // Gson's fromJson(String) reads leniently, which is why the single-quoted JSON is
        // accepted.
        BabyEntity baby = new Gson().fromJson("{'babyid':'b1','babyname':'Ada','isCurr':true}", BabyEntity.class);
        CommonHawkUtils.setCurrentBabyEntity(baby);
        assertTrue(baby.save());

        assertEquals("b1", CommonHawkUtils.getBabyId());
        assertEquals("Ada", CommonHawkUtils.getBabyName());
        BabyEntity stored = DataSupport.where("babyid = ?", "b1").findFirst(BabyEntity.class);
        assertEquals("Ada", stored.getBabyname());
        assertTrue(stored.isCurr);
        // The named file existing shows that the save above reached the app's database directory.
        assertTrue(app.getDatabasePath("babytracker.db").exists());
    }
}
