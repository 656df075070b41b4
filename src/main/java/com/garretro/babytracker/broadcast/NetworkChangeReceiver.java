package com.garretro.babytracker.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cybetor.common.utils.NetUtils;
import com.garretro.babytracker.event.OnRefreshStateEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * When the network comes back, asks the home page to upload the records saved offline and reload.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A sticky broadcast replayed at registration is skipped, so only a real change while the
        // app runs uploads and reloads.
        if (!isInitialStickyBroadcast() && NetUtils.isNetworkAvailable(context)) {
            // Action 0 asks for an upload and also a reload from the server.
            EventBus.getDefault().post(new OnRefreshStateEvent(0));
        }
    }
}
