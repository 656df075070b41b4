/*
 * Callback that receives the SnacksBean to be removed.
 */
package com.garretro.babytracker.ui.entry.action.listener;

import com.garretro.babytracker.result.SnacksBean;

public interface ISnacksRemoveListener {
    void onSnacksRemove(SnacksBean snacksBean);
}
