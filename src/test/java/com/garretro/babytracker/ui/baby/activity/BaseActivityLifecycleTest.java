/*
 * Builds the real invitation-waiting screen through its full setup and checks what BaseActivity
 * wires up. It checks the bound root view, the toolbar title and back button, and a presenter
 * linked to the activity as its view, context and activity. It then finishes the screen and runs
 * pause, stop and destroy, and checks that the presenter's view and the root view are released.
 */
package com.garretro.babytracker.ui.baby.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.cybetor.common.base.ui.BaseActivity;
import com.garretro.babytracker.R;
import com.garretro.babytracker.TestBackend;
import com.garretro.babytracker.ui.baby.presenter.WaitingForInvitationPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** BaseActivity's life cycle on a real screen with a toolbar, swipe-back and a presenter. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityLifecycleTest {

    @Before
    public void setUp() {
        // The screen's presenter may call the server, so the client is pointed at the test backend
        // before each build.
        TestBackend.url();
    }

    @Test
    public void screenIsInflatedBoundGivenItsPresenterAndReleasedOnDestroy() throws Exception {
        ActivityController<UserWaitingInviteActivity> controller =
                Robolectric.buildActivity(UserWaitingInviteActivity.class).setup();
        UserWaitingInviteActivity activity = controller.get();

        assertSame(activity.findViewById(R.id.m_root_view), activity.mRootView);
        assertTrue(activity.mRootView.isShown());
        TextView title = activity.findViewById(R.id.common_toolbar_title);
        assertEquals("Wait for an invitation", title.getText().toString());
        assertTrue(title.isShown());
        WaitingForInvitationPresenter presenter = presenter(activity);
        assertSame(activity, presenter.mView);
        assertSame(activity, presenter.mContext);
        assertSame(activity, presenter.getActivity());

        View back = activity.findViewById(R.id.common_toolbar_back);
        assertTrue(back.isShown());
        back.performClick();
        // The toolbar's back button only finishes the activity; the destroy step below runs
        // separately.
        assertTrue(activity.isFinishing());

        // Destroy must run for the presenter and the screen to drop their references.
        controller.pause().stop().destroy();
        assertNull(presenter.mView);
        assertNull(activity.mRootView);
    }

    /**
     * mPresenter is private in BaseActivity, so it is read by reflection. The cast throws if the
     * screen holds some other presenter type.
     */
    private static WaitingForInvitationPresenter presenter(BaseActivity<?> activity) throws Exception {
        java.lang.reflect.Field field = BaseActivity.class.getDeclaredField("mPresenter");
        field.setAccessible(true);
        return (WaitingForInvitationPresenter) field.get(activity);
    }
}
