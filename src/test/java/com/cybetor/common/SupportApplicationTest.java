package com.cybetor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.cybetor.common.base.BaseApplication;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SupportApplicationTest {

    @Test
    public void applicationFromManifestInitialisesHawk() {
        SupportApplication app = (SupportApplication) RuntimeEnvironment.getApplication();
        assertSame(app, SupportApplication.getInstance());
        assertSame(app, BaseApplication.getAppContext());
        Hawk.put("key", "value");
        assertEquals("value", Hawk.get("key"));
    }
}
