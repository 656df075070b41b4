package com.garretro.babytracker.event;

/**
 * Local records changed: upload them; action 0 also reloads the timeline from the server.
 */
public class OnRefreshStateEvent {

    /**
     * Any other value, such as 1 after a local save, only uploads.
     */
    private final int action;

    public OnRefreshStateEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
