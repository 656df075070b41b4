/*
 * Robolectric tests that run sign-up, log-in and password reset from the welcome screen through
 * the Accounts helpers: welcomeTap, then open for the expected activity, fragment or tab for a
 * form, type and click for input, and next or await for the outcome. With the zh qualifier the app
 * shows the Register2, Login2 and ForgotPassword2 activities, whose forms sit in tabs. Other tests
 * use the single-form activities. Accounts.existing creates the account in advance where a test
 * needs one. The tests then check the stored last user name, the TokenManager token, the dialogs
 * and toasts shown, and Accounts.logInCode against the backend.
 */
package com.garretro.babytracker.ui.login;

import static com.garretro.babytracker.Accounts.PASSWORD;
import static com.garretro.babytracker.Accounts.await;
import static com.garretro.babytracker.Accounts.click;
import static com.garretro.babytracker.Accounts.fragment;
import static com.garretro.babytracker.Accounts.next;
import static com.garretro.babytracker.Accounts.open;
import static com.garretro.babytracker.Accounts.tab;
import static com.garretro.babytracker.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.cybetor.common.http.manager.TokenManager;
import com.cybetor.common.view.DeniedPermissionDialog;
import com.garretro.babytracker.Accounts;
import com.garretro.babytracker.R;
import com.garretro.babytracker.TestBackend;
import com.garretro.babytracker.ui.MainActivity;
import com.garretro.babytracker.ui.baby.activity.UserInvitedActivity;
import com.garretro.babytracker.ui.login.activity.ForgotPassword2Activity;
import com.garretro.babytracker.ui.login.activity.ForgotPasswordActivity;
import com.garretro.babytracker.ui.login.activity.Login2Activity;
import com.garretro.babytracker.ui.login.activity.LoginActivity;
import com.garretro.babytracker.ui.login.activity.Register2Activity;
import com.garretro.babytracker.ui.login.activity.RegisterActivity;
import com.garretro.babytracker.ui.login.fragment.LoginWithEmailFragment;
import com.garretro.babytracker.ui.login.fragment.LoginWithPhoneFragment;
import com.garretro.babytracker.ui.login.fragment.RegisterWithEmailFragment;
import com.garretro.babytracker.ui.login.fragment.RegisterWithPhoneFragment;
import com.garretro.babytracker.ui.login.fragment.ResetPasswordWithPhoneFragment;
import com.garretro.babytracker.utils.HawkUtils;
import com.garretro.babytracker.view.TipBottomSheetDialog;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Sign-up, sign-in and password reset from WelcomeActivity on the backend stand-in, in both locales the screens are chosen by. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() {
        TestBackend.url();
    }

    @Test
    public void signUpWithEmailThenTheSameEmailIsOfferedLogIn() throws Exception {
        // The first pass signs the address up. It must land on UserInvitedActivity, store the
        // address as the last user name and log in with code 1.
        String email = Accounts.email();
        Accounts.welcomeTap(R.id.welcome_sign_up);
        RegisterActivity register = open(RegisterActivity.class);
        fillEmailSignUp(fragment(register, RegisterWithEmailFragment.class).getView(), email);
        click(register.getWindow().getDecorView(), R.id.sheet_action_right);
        next(UserInvitedActivity.class);
        assertEquals(email, HawkUtils.getLastUserName());
        assertEquals(1, Accounts.logInCode(email, PASSWORD));

        // Hawk.deleteAll empties the app's Hawk storage, so the second sign-up with the same
        // address starts without a stored session. The backend must then refuse it and offer
        // log-in, with the address carried into the log-in screen.
        Hawk.deleteAll();
        Accounts.welcomeTap(R.id.welcome_sign_up);
        register = open(RegisterActivity.class);
        fillEmailSignUp(fragment(register, RegisterWithEmailFragment.class).getView(), email);
        click(register.getWindow().getDecorView(), R.id.sheet_action_right);
        logInInstead(R.string.register_account_exits);
        LoginActivity login = open(LoginActivity.class);
        assertEquals(email, ((TextView) login.findViewById(R.id.m_email_edit_view)).getText().toString());
    }

    @Test
    @Config(qualifiers = "zh")
    public void chineseSignUpWithAnExistingEmailOffersTheChineseLogIn() throws Exception {
        // The account already exists. In the zh locale sign-up opens Register2Activity, where tab
        // 1 holds the email form.
        String email = Accounts.email();
        Accounts.existing(email, false);
        Accounts.welcomeTap(R.id.welcome_sign_up);
        Register2Activity register = open(Register2Activity.class);
        tab(register, 1);
        fillEmailSignUp(fragment(register, RegisterWithEmailFragment.class).getView(), email);
        click(register.getWindow().getDecorView(), R.id.sheet_action_right);
        logInInstead(R.string.register_account_exits);
        Login2Activity login = open(Login2Activity.class);
        // Login2Activity keeps its forms in a view pager, so the email field is looked up inside
        // the pager.
        assertEquals(email, text(login.findViewById(R.id.m_view_pager), R.id.m_email_edit_view));
    }

    @Test
    @Config(qualifiers = "zh")
    public void signUpWithPhoneAndTheSmsCode() throws Exception {
        String phone = Accounts.phone();
        Accounts.welcomeTap(R.id.welcome_sign_up);
        Register2Activity register = open(Register2Activity.class);
        RegisterWithPhoneFragment page = fragment(register, RegisterWithPhoneFragment.class);
        View form = page.getView();
        type(form, R.id.m_name, "Ann");
        type(form, R.id.m_phone_edit_view, phone);
        type(form, R.id.m_password_edit_view, PASSWORD);
        // The SMS request leaves the expected code in the page's private mVerifyCode field. await
        // repeats the reflective read until it yields the code, which is then typed in like user
        // input.
        click(form, R.id.m_get_sms);
        String code = await(() -> ReflectionHelpers.<String>getField(page, "mVerifyCode"));
        type(form, R.id.m_verify_code_edit_view, code);
        click(register.getWindow().getDecorView(), R.id.sheet_action_right);
        next(UserInvitedActivity.class);
        // A token in TokenManager shows that sign-up also signed the user in.
        assertNotNull(TokenManager.getTokenInfo());
        assertEquals(1, Accounts.logInCode(phone, PASSWORD));
    }

    @Test
    public void logInRightWrongAndEmptyThenTheNextStartKeepsTheSession() throws Exception {
        String email = Accounts.email();
        // This account is created with true, unlike the other tests. With only the email typed,
        // the log-in button must stay disabled.
        Accounts.existing(email, true);
        Accounts.welcomeTap(R.id.welcome_sign_in);
        LoginActivity login = open(LoginActivity.class);
        View screen = login.getWindow().getDecorView();
        type(screen, R.id.m_email_edit_view, email);
        assertFalse(screen.findViewById(R.id.sheet_action_right).isEnabled());

        // A wrong password must show the wrong-password text. The right password then opens
        // MainActivity and stores the email as the last user name.
        type(screen, R.id.m_password_edit_view, "wrong-password");
        click(screen, R.id.sheet_action_right);
        await(() -> Accounts.shows(login, "wrong password"));
        type(screen, R.id.m_password_edit_view, PASSWORD);
        click(screen, R.id.sheet_action_right);
        next(MainActivity.class);
        assertEquals(email, HawkUtils.getLastUserName());

        // Starting the welcome screen again must go straight to MainActivity, because the session
        // from this log-in is kept.
        Accounts.welcome();
        next(MainActivity.class);
    }

    @Test
    @Config(qualifiers = "zh")
    public void chineseLogInWithPhoneOpensTheInvitationScreen() throws Exception {
        String phone = Accounts.phone();
        // No tab is chosen here: the phone form is filled as the page first shows it.
        Accounts.existing(phone, false);
        Accounts.welcomeTap(R.id.welcome_sign_in);
        Login2Activity login = open(Login2Activity.class);
        View form = fragment(login, LoginWithPhoneFragment.class).getView();
        type(form, R.id.m_phone_edit_view, phone);
        type(form, R.id.m_password_edit_view, PASSWORD);
        click(login.getWindow().getDecorView(), R.id.sheet_action_right);
        next(UserInvitedActivity.class);
        assertNotNull(TokenManager.getTokenInfo());
    }

    @Test
    @Config(qualifiers = "zh")
    public void resetPasswordByPhoneCode() throws Exception {
        String phone = Accounts.phone();
        Accounts.existing(phone, false);
        Accounts.welcomeTap(R.id.welcome_sign_in);
        Login2Activity login = open(Login2Activity.class);
        View loginForm = fragment(login, LoginWithPhoneFragment.class).getView();
        type(loginForm, R.id.m_phone_edit_view, phone);
        // Forgot-password on the phone form must carry the typed number into
        // ForgotPassword2Activity, which the next check confirms.
        click(loginForm, R.id.forgot_password);
        ForgotPassword2Activity reset = open(ForgotPassword2Activity.class);
        ResetPasswordWithPhoneFragment page = fragment(reset, ResetPasswordWithPhoneFragment.class);
        View form = page.getView();
        assertEquals(phone, text(form, R.id.m_phone_edit_view));
        click(form, R.id.m_code_get);
        String code = await(() -> ReflectionHelpers.<String>getField(page, "mVerifyCode"));
        type(form, R.id.m_password_new_edit_view, "newpass99");
        // Picks 0001 when the real code is 0000 and 0000 otherwise, so the first try always sends
        // a wrong code and must show the phone error tip.
        type(form, R.id.m_code_edit_view, code.equals("0000") ? "0001" : "0000");
        click(reset.getWindow().getDecorView(), R.id.sheet_action_right);
        await(() -> Accounts.shows(reset, reset.getString(R.string.forget_password_error_tip_for_phone)));

        // The real code then succeeds: the screen finishes with a success toast, the new password
        // logs in with code 1, and the old one now gets 2000.
        type(form, R.id.m_code_edit_view, code);
        click(reset.getWindow().getDecorView(), R.id.sheet_action_right);
        await(reset::isFinishing);
        assertEquals(reset.getString(R.string.success), Accounts.toastText());
        assertEquals(1, Accounts.logInCode(phone, "newpass99"));
        assertEquals(2000, Accounts.logInCode(phone, PASSWORD));
    }

    @Test
    public void resetPasswordByEmail() throws Exception {
        String email = Accounts.email();
        Accounts.existing(email, false);
        Accounts.welcomeTap(R.id.welcome_sign_in);
        LoginActivity login = open(LoginActivity.class);
        click(login.getWindow().getDecorView(), R.id.forgot_password);
        ForgotPasswordActivity reset = open(ForgotPasswordActivity.class);
        type(reset.getWindow().getDecorView(), R.id.m_email_edit_view, email);
        click(reset.getWindow().getDecorView(), R.id.sheet_action_right);
        // The notice that the reset mail was sent appears in a DeniedPermissionDialog, which
        // Accounts.dialog finds.
        Dialog sent = Accounts.dialog(DeniedPermissionDialog.class);
        assertTrue(Accounts.shows(sent.getWindow().getDecorView(), reset.getString(R.string.forget_pwd_send_success)));
    }

    @Test
    @Config(qualifiers = "zh")
    public void chineseResetPasswordByEmail() throws Exception {
        String email = Accounts.email();
        Accounts.existing(email, false);
        Accounts.welcomeTap(R.id.welcome_sign_in);
        Login2Activity login = open(Login2Activity.class);
        tab(login, 1);
        View form = fragment(login, LoginWithEmailFragment.class).getView();
        type(form, R.id.m_email_edit_view, email);
        click(form, R.id.forgot_password);
        ForgotPassword2Activity reset = open(ForgotPassword2Activity.class);
        // Tab 1 is the email reset page. Nothing is typed there, so the submit depends on the
        // address from the log-in form reaching this page.
        tab(reset, 1);
        click(reset.getWindow().getDecorView(), R.id.sheet_action_right);
        Dialog sent = Accounts.dialog(DeniedPermissionDialog.class);
        assertTrue(Accounts.shows(sent.getWindow().getDecorView(), reset.getString(R.string.tip_forget_pwd_send_success)));
    }

    /**
     * Fills the sign-up form for both email tests with the fixed name Ann and the shared PASSWORD.
     */
    private static void fillEmailSignUp(View form, String email) {
        type(form, R.id.m_name, "Ann");
        type(form, R.id.m_email_edit_view, email);
        type(form, R.id.m_password_edit_view, PASSWORD);
    }

    /** The "account exists" sheet shows its question; its right button opens the log-in screen. */
    private static void logInInstead(int question) throws InterruptedException {
        Dialog sheet = Accounts.dialog(TipBottomSheetDialog.class);
        // The expected title is resolved in the sheet's own context, so under zh the Chinese text
        // is compared.
        assertEquals(sheet.getContext().getString(question), text(sheet.getWindow().getDecorView(), R.id.m_tip_title));
        click(sheet.getWindow().getDecorView(), R.id.m_tip_right);
    }

    /**
     * Reads a TextView's text under root. It throws ClassCastException if the view is not a
     * TextView, and NullPointerException if no view has the id.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
