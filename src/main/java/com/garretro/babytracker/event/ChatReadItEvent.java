package com.garretro.babytracker.event;

/**
 * The messages of this baby were read in the chat.
 */
public class ChatReadItEvent {

    /**
     * Final, so an event always names the one baby it was built for.
     */
    private final String babyId;

    public ChatReadItEvent(String babyId) {
        this.babyId = babyId;
    }
}
