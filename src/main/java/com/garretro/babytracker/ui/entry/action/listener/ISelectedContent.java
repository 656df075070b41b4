/*
 * Callback that receives one selected piece of content as text.
 */
package com.garretro.babytracker.ui.entry.action.listener;

public interface ISelectedContent {

    void onSelectedContent(String content);
}
