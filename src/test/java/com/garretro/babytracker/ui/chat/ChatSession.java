package com.garretro.babytracker.ui.chat;

import android.os.Looper;

import com.blankj.utilcode.util.EncryptUtils;
import com.cybetor.common.base.BasePresenter;
import com.cybetor.common.base.BaseView;
import com.garretro.babytracker.TestBackend;
import com.garretro.babytracker.request.LoginRequest;
import com.garretro.babytracker.ui.baby.contract.AgreeInviteContract;
import com.garretro.babytracker.ui.baby.contract.BabyCreateContract;
import com.garretro.babytracker.ui.baby.contract.CareInviteContract;
import com.garretro.babytracker.ui.baby.presenter.AgreeInvitePresenter;
import com.garretro.babytracker.ui.baby.presenter.BabyCreatePresenter;
import com.garretro.babytracker.ui.baby.presenter.CareInvitePresenter;
import com.garretro.babytracker.ui.login.contract.LoginContract;
import com.garretro.babytracker.ui.login.contract.RegisterContract;
import com.garretro.babytracker.ui.login.presenter.LoginPresenter;
import com.garretro.babytracker.ui.login.presenter.RegisterPresenter;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account steps the chat and push tests share, done through the app's own presenters. */
public final class ChatSession {

    private static final String PASSWORD = "secret12";

    private ChatSession() {
    }

    public static void idleUntil(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            LockSupport.parkNanos(10_000_000L);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** Gives the presenter a view that records its calls, runs the step and waits for the view's doneCall. */
    private static <V extends BaseView> void step(BasePresenter<V> presenter, Class<V> contract, String doneCall, Runnable action) {
        List<String> calls = new ArrayList<>();
        presenter.setVM(contract.cast(Proxy.newProxyInstance(contract.getClassLoader(), new Class<?>[]{contract}, (p, m, args) -> {
            calls.add(m.getName().equals("showErrorTip") ? "error " + args[1] : m.getName());
            return null;
        })));
        action.run();
        idleUntil(doneCall + " after " + calls, () -> calls.contains(doneCall));
    }

    public static String uniqueName(String who) {
        return who + "-" + System.nanoTime() + "@example.com";
    }

    /** Signs up the account, which is then the signed-in one. */
    public static void signUp(String name) {
        TestBackend.url();
        RegisterPresenter presenter = new RegisterPresenter();
        step(presenter, RegisterContract.class, "onJump", () -> presenter.register(name, PASSWORD, "1234"));
    }

    public static void createBaby(String name) {
        BabyCreatePresenter presenter = new BabyCreatePresenter();
        step(presenter, BabyCreateContract.class, "onBabyCreateSuccess", () -> presenter.createBaby(name, "2024-01-02", ""));
    }

    public static void invite(String babyId, String userName) {
        CareInvitePresenter presenter = new CareInvitePresenter();
        step(presenter, CareInviteContract.class, "onInviteResult", () -> presenter.invite(babyId, userName));
    }

    public static void acceptInvitation(String fromUserName) {
        AgreeInvitePresenter presenter = new AgreeInvitePresenter();
        step(presenter, AgreeInviteContract.class, "onActionComplete", () -> presenter.doAgree(true, fromUserName));
    }

    public static void logIn(String userName) {
        LoginRequest request = new LoginRequest();
        request.setUserName(userName);
        request.setPwd(EncryptUtils.encryptMD5ToString(PASSWORD));
        LoginPresenter presenter = new LoginPresenter();
        step(presenter, LoginContract.class, "onLoginComplete", () -> presenter.login(request));
    }
}
