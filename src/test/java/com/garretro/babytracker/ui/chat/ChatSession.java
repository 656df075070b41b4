/*
 * Logs an account in and accepts an invitation through the app's own presenters. Each presenter
 * gets a proxy view made by step. The proxy records every call by name, and the step blocks until
 * the expected completion call appears. A failed wait reports the calls made so far, with error
 * tips shown as "error" plus the server's message.
 */
package com.garretro.babytracker.ui.chat;

import com.blankj.utilcode.util.EncryptUtils;
import com.cybetor.common.base.BasePresenter;
import com.cybetor.common.base.BaseView;
import com.garretro.babytracker.Accounts;
import com.garretro.babytracker.request.LoginRequest;
import com.garretro.babytracker.ui.baby.contract.AgreeInviteContract;
import com.garretro.babytracker.ui.baby.presenter.AgreeInvitePresenter;
import com.garretro.babytracker.ui.login.contract.LoginContract;
import com.garretro.babytracker.ui.login.presenter.LoginPresenter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static com.garretro.babytracker.ui.UserSession.idleUntil;

/** Account steps the chat tests take through the app's own presenters (Family has the others). */
public final class ChatSession {

    private ChatSession() {
    }

    /** Gives the presenter a view that records its calls, runs the step and waits for the view's doneCall. */
    private static <V extends BaseView> void step(BasePresenter<V> presenter, Class<V> contract, String doneCall, Runnable action) {
        List<String> calls = new ArrayList<>();
        presenter.setVM(contract.cast(Proxy.newProxyInstance(contract.getClassLoader(), new Class<?>[]{contract}, (p, m, args) -> {
            // For showErrorTip, args[1] is the message argument.
            calls.add(m.getName().equals("showErrorTip") ? "error " + args[1] : m.getName());
            return null;
        })));
        action.run();
        // Waits for the named call. The failure message lists the calls seen so far, for example
        // "onLoginComplete after [showWaiting, error ...]".
        idleUntil(() -> doneCall + " after " + calls, () -> calls.contains(doneCall));
    }

    public static void acceptInvitation(String fromUserName) {
        AgreeInvitePresenter presenter = new AgreeInvitePresenter();
        // Accepts as the current account; true is passed on as doAgree's first argument.
        step(presenter, AgreeInviteContract.class, "onActionComplete", () -> presenter.doAgree(true, fromUserName));
    }

    public static void logIn(String userName) {
        LoginRequest request = new LoginRequest();
        request.setUserName(userName);
        // The password is sent as an MD5 hex string made by EncryptUtils.
        request.setPwd(EncryptUtils.encryptMD5ToString(Accounts.PASSWORD));
        LoginPresenter presenter = new LoginPresenter();
        step(presenter, LoginContract.class, "onLoginComplete", () -> presenter.login(request));
    }
}
