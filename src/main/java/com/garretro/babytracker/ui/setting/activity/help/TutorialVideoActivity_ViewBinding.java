/*
 * Uses ButterKnife's Utils to bind TutorialVideoActivity's two buttons to their layout views by
 * id, and clears both fields again on unbind.
 */
package com.garretro.babytracker.ui.setting.activity.help;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybetor.common.widget.SupportTextView;
import com.garretro.babytracker.R;

public class TutorialVideoActivity_ViewBinding implements Unbinder {
    private TutorialVideoActivity target;

    @UiThread
    public TutorialVideoActivity_ViewBinding(TutorialVideoActivity target) {
        // With only the activity given, lookups start from its window's decor view, so the content
        // layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TutorialVideoActivity_ViewBinding(TutorialVideoActivity target, View source) {
        this.target = target;

        // Throws if the id is absent or the view is not a SupportTextView; the quoted field name
        // is used in that error message.
        target.btnHowClean = Utils.findRequiredViewAsType(source, R.id.btn_how_clean, "field 'btnHowClean'", SupportTextView.class);
        target.btnFeedProcess = Utils.findRequiredViewAsType(source, R.id.btn_feed_process, "field 'btnFeedProcess'", SupportTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TutorialVideoActivity target = this.target;
        // target is nulled before the fields are cleared, so a second unbind() throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnHowClean = null;
        target.btnFeedProcess = null;
    }
}
