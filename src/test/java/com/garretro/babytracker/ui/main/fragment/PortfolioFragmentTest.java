/*
 * A Robolectric test checks that the main screen shows the Portfolio tab only once the current
 * baby has a day care, and that the tab then lists the day care with a message icon. startApp goes
 * through the launcher screen each time so the app reloads the babies, then builds the main screen
 * from the intent the launcher started. portfolio finds the tab's fragment, and row finds a list
 * row by its title.
 */
package com.garretro.babytracker.ui.main.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cybetor.common.utils.CommonHawkUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.ui.MainActivity;
import com.garretro.babytracker.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.garretro.babytracker.ui.UserSession.idleUntil;
import static com.garretro.babytracker.ui.UserSession.signUpWithBaby;
import static com.garretro.babytracker.ui.UserSession.standIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Portfolio tab, shown when the current baby is bound to a day care. */
@RunWith(RobolectricTestRunner.class)
public class PortfolioFragmentTest {

    @Test
    public void portfolioTab_onlyForADayCareBaby_listsTheDayCare() throws Exception {
        signUpWithBaby();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With no day care bound, the Portfolio tab container is gone.
        assertEquals(View.GONE, startApp().findViewById(R.id.m_tab_portfolio_container).getVisibility());

        // standIn gives the DayCare answer for the baby id kept in Hawk; startApp runs again so
        // the launcher reloads the babies and picks up the binding.
        standIn("DayCare", "{\"babyid\":\"" + CommonHawkUtils.getBabyId() + "\",\"dayCare\":\"Sunny Days\"}");
        MainActivity main = startApp();
        assertEquals(View.VISIBLE, main.findViewById(R.id.m_tab_portfolio_container).getVisibility());
        main.findViewById(R.id.m_tab_portfolio_container).performClick();
        RecyclerView list = portfolio(main).requireView().findViewById(R.id.m_recyclerView);
        // row returns null until the day care's row is laid out, so the wait polls for it.
        idleUntil("day care listed", () -> row(list, "Sunny Days") != null);
        assertEquals(View.VISIBLE, row(list, "Sunny Days").findViewById(R.id.m_people_message).getVisibility());
        // The account's own row, titled Mum, has no message icon.
        assertEquals(View.GONE, row(list, "Mum").findViewById(R.id.m_people_message).getVisibility());
    }

    /** Starts the app from its launcher, which reloads the babies, and follows it to the main screen. */
    private static MainActivity startApp() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so this skips any other screen
        // the launcher starts and stops on the first one for MainActivity, kept in next[0].
        idleUntil("main screen opened", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && MainActivity.class.getName().equals(next[0].getComponent().getClassName()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        // One second of idle time lets the loading that the main screen starts during setup finish
        // before the caller inspects it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }

    private static PortfolioFragment portfolio(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PortfolioFragment) {
                return (PortfolioFragment) fragment;
            }
        }
        // Throws rather than returning null, so a missing tab fails with a clear message.
        throw new AssertionError("no portfolio tab");
    }

    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.m_people_title);
            // title is null for children without an m_people_title view; contentEquals compares
            // the CharSequence directly.
            if (title != null && name.contentEquals(title.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
