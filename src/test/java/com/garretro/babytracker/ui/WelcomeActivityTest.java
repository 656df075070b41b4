/*
 * Runs the splash screen against the test backend after an account is signed up through
 * `Accounts`. Each splash test calls `Accounts.welcome()` and then checks which screen opens or
 * which dialog appears, using the values stored in Hawk and LitePal. The two token tests work on
 * `TokenManager`'s stored token. One expires the token to show it is renewed before requests go
 * out. The other plants a token that was never issued and checks that the server's 401 reaches the
 * presenter's error callback with its code and message.
 */
package com.garretro.babytracker.ui;

import static com.garretro.babytracker.Accounts.await;
import static com.garretro.babytracker.Accounts.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cybetor.common.entity.BabyEntity;
import com.cybetor.common.entity.CaregiverEntity;
import com.cybetor.common.entity.UserEntity;
import com.cybetor.common.http.io.TokenEntity;
import com.cybetor.common.http.manager.TokenManager;
import com.cybetor.common.utils.CommonHawkUtils;
import com.garretro.babytracker.Accounts;
import com.garretro.babytracker.TestBackend;
import com.garretro.babytracker.ui.baby.activity.UserInvitedActivity;
import com.garretro.babytracker.ui.baby.contract.WaitingForInvitationContract;
import com.garretro.babytracker.ui.baby.presenter.WaitingForInvitationPresenter;
import com.garretro.babytracker.view.AppUpgradeDialog;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The splash with a stored session, and the session token of the HTTP layer, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void setUp() {
        TestBackend.url();
    }

    @Test
    public void storedSessionLoadsUserBabiesAndConfigThenOpensMain() throws Exception {
        String user = Accounts.email();
        Accounts.signUp(user, true);

        // `next` checks which activity the splash started after loading the session.
        Accounts.welcome();
        next(MainActivity.class);

        assertNotNull(Hawk.get("USER_CONFIG"));
        assertNotNull(Hawk.get("APP_CONFIG"));
        // A full sign-up (`true`) leaves the user's jump step empty, which is what sends the
        // splash to the main screen.
        assertEquals("", ((UserEntity) Hawk.get("BaseKey_UserEntity")).getJump());
        List<BabyEntity> babies = DataSupport.where().find(BabyEntity.class);
        assertEquals(1, babies.size());
        // The single stored baby must also be the one selected in Hawk.
        assertEquals(babies.get(0).getBabyid(), CommonHawkUtils.getBabyId());
        assertEquals(1, DataSupport.where("babyid = ?", CommonHawkUtils.getBabyId()).find(CaregiverEntity.class).size());
    }

    @Test
    public void storedSessionWithAStepLeftOpensTheInvitationScreen() throws Exception {
        // Signing up with `false` leaves the jump at "addbaby", and the splash follows it to the
        // invitation screen.
        Accounts.signUp(Accounts.email(), false);

        Accounts.welcome();
        next(UserInvitedActivity.class);
        assertEquals("addbaby", ((UserEntity) Hawk.get("BaseKey_UserEntity")).getJump());
    }

    @Test
    public void requiredNewerVersionStopsTheSplashAtTheUpgradeDialog() throws Exception {
        Accounts.signUp(Accounts.email(), true);
        // Backend settings are shared by every test. The `finally` block resets the version even
        // when an assertion fails, so later splash runs are not stopped by this dialog.
        UserSession.standIn("AppVersion", "{\"newversion\":\"4.3.0\",\"status\":1}");
        try {
            Accounts.welcome();
            assertNotNull(Accounts.dialog(AppUpgradeDialog.class));
        } finally {
            UserSession.standIn("AppVersion", "{\"newversion\":\"\"}");
        }
    }

    @Test
    public void expiredTokenIsRefreshedBeforeTheCallsGoOut() throws Exception {
        Accounts.signUp(Accounts.email(), true);
        TokenEntity old = TokenManager.getTokenInfo();
        // Expiry is in epoch seconds; the stored token is made a minute overdue while its access
        // token stays as issued.
        old.setExpirationTime(System.currentTimeMillis() / 1000 - 60);
        TokenManager.updateLocalToken(old);

        Accounts.welcome();
        next(MainActivity.class);

        TokenEntity now = TokenManager.getTokenInfo();
        assertNotEquals(old.getAccessToken(), now.getAccessToken());
        assertTrue(now.getExpirationTime() > System.currentTimeMillis() / 1000);
        // Calling the server directly with both tokens shows the old one now gets 401 and the new
        // one `resCode` 1.
        assertTrue(userInfo(old.getAccessToken()).contains("\"resCode\":401"));
        assertTrue(userInfo(now.getAccessToken()).contains("\"resCode\":1"));
    }

    @Test
    public void serverErrorReachesOnErrorWithItsCodeAndMessage() throws Exception {
        // This token was never issued, but its expiry lies an hour ahead. No refresh is triggered,
        // and the server answers the request with 401.
        TokenEntity stale = new TokenEntity();
        stale.setAccessToken("not-issued");
        stale.setExpirationTime(System.currentTimeMillis() / 1000 + 3600);
        TokenManager.updateLocalToken(stale);
        // A one-element array lets the anonymous callback store the message, since a captured
        // local must be effectively final.
        String[] error = new String[1];
        WaitingForInvitationPresenter presenter = new WaitingForInvitationPresenter();
        presenter.setVM(new WaitingForInvitationContract() {
            public void onJumpAction(UserEntity userInfo) {
            }

            public void showWaiting() {
            }

            public void dismissWaiting() {
            }

            public void showErrorTip(int errorCode, String errorMsg) {
                error[0] = errorCode + " " + errorMsg;
            }
        });

        presenter.getUserInfo();
        // `await` waits for the callback to fill the slot; the code and message come joined by a
        // space.
        assertEquals("401 invalid token", await(() -> error[0]));
    }

    /**
     * Posts an empty JSON body to the user-info endpoint with the token in the query string. It
     * returns the raw response text for the tests to search.
     */
    private static String userInfo(String accessToken) throws Exception {
        Request request = new Request.Builder()
                .url(TestBackend.url() + "miaapi/sw/v4/GetUserInfo.ashx?accessToken=" + accessToken)
                .post(RequestBody.create(null, "{}"))
                .build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }
}
