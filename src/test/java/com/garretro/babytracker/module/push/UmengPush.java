package com.garretro.babytracker.module.push;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.umeng.message.UmengMessageService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;

import static org.robolectric.Shadows.shadowOf;

/**
 * Umeng's part of a push: the message JSON {msg_id, display_type, body:{ticker, title, text, ...}, extra:{...}} goes
 * in the "body" extra (with "id" and "task_id") of an intent for the app's UmengMessageService, which the system
 * creates and starts; returns once the service has handled it and stopped.
 */
final class UmengPush {

    private UmengPush() {
    }

    static void deliver(Class<? extends UmengMessageService> service, String title, String text, Map<String, ?> extra) {
        // The nanoTime suffix gives each delivered message its own msg_id, so two pushes in one
        // test are never the same message.
        String msgId = "uu" + System.nanoTime();
        JsonObject body = new JsonObject();
        body.addProperty("ticker", title);
        body.addProperty("title", title);
        body.addProperty("text", text);
        body.addProperty("after_open", "go_custom");
        JsonObject message = new JsonObject();
        message.addProperty("msg_id", msgId);
        message.addProperty("display_type", "custom");
        message.add("body", body);
        message.add("extra", new Gson().toJsonTree(extra));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), service)
                .putExtra("body", message.toString())
                .putExtra("id", msgId)
                .putExtra("task_id", "");
        ServiceController<? extends UmengMessageService> controller = Robolectric.buildService(service, intent).create().startCommand(0, 1);
        // Up to 1000 rounds. Each parks the test thread for 10 ms so the service's own threads can
        // run, then runs 100 ms of main-looper time. The loop ends as soon as the service has
        // stopped itself.
        for (int i = 0; i < 1000 && !shadowOf(controller.get()).isStoppedBySelf(); i++) {
            LockSupport.parkNanos(10_000_000L);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Destroyed even when the loop ran out without the service stopping itself.
        controller.destroy();
    }
}
