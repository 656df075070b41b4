package com.garretro.babytracker.event;

/**
 * An entry sheet opened (action 0, with its title) or closed (action -1).
 */
public class UpdateMainTitleEvent {

    /**
     * Closing a sheet posts an empty title with action -1.
     */
    private final String title;
    private final int action;

    public UpdateMainTitleEvent(String title, int action) {
        this.title = title;
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
