/*
 * Binds the views of the photo-modify activity's layout into fields on that activity, and clears
 * them again. The one-argument constructor searches from the window's decor view. The two-argument
 * constructor looks up each view by id and checks its type, and Butter Knife throws an error
 * naming the field if a view is missing or has the wrong class. unbind sets every bound field back
 * to null and can run only once per binding.
 */
package com.garretro.babytracker.ui.album;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybetor.common.widget.SupportEditView;
import com.cybetor.common.widget.SupportTextView;
import com.garretro.babytracker.R;

public class PhotoModifyActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. It is non-null from construction until unbind, and
   * unbind uses a null value to tell that the bindings are already cleared.
   */
  private PhotoModifyActivity target;

  /**
   * Uses the window's decor view as the search root, so the whole window hierarchy is searched. It
   * must run after the layout has been set on the window, or the required lookups below fail.
   */
  @UiThread
  public PhotoModifyActivity_ViewBinding(PhotoModifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoModifyActivity_ViewBinding(PhotoModifyActivity target, View source) {
    // The target is stored before any lookup, so unbind has the reference it needs to clear the
    // fields.
    this.target = target;

    // Each lookup is required: the quoted field description only appears in the exception thrown
    // when the id is absent or the view is not of the given class.
    target.fragmentCurrentTime = Utils.findRequiredViewAsType(source, R.id.fragment_current_time, "field 'fragmentCurrentTime'", SupportTextView.class);
    // Each event kind binds two views: an ImageView, and a LinearLayout whose id ends in "_c".
    target.mEventEat = Utils.findRequiredViewAsType(source, R.id.m_event_eat, "field 'mEventEat'", ImageView.class);
    target.mEventEatC = Utils.findRequiredViewAsType(source, R.id.m_event_eat_c, "field 'mEventEatC'", LinearLayout.class);
    target.mEventFun = Utils.findRequiredViewAsType(source, R.id.m_event_fun, "field 'mEventFun'", ImageView.class);
    target.mEventFunC = Utils.findRequiredViewAsType(source, R.id.m_event_fun_c, "field 'mEventFunC'", LinearLayout.class);
    target.mEventOutside = Utils.findRequiredViewAsType(source, R.id.m_event_outside, "field 'mEventOutside'", ImageView.class);
    target.mEventOutsideC = Utils.findRequiredViewAsType(source, R.id.m_event_outside_c, "field 'mEventOutsideC'", LinearLayout.class);
    target.mEventAdventure = Utils.findRequiredViewAsType(source, R.id.m_event_adventure, "field 'mEventAdventure'", ImageView.class);
    target.mEventAdventureC = Utils.findRequiredViewAsType(source, R.id.m_event_adventure_c, "field 'mEventAdventureC'", LinearLayout.class);
    target.mEventSolo = Utils.findRequiredViewAsType(source, R.id.m_event_solo, "field 'mEventSolo'", ImageView.class);
    target.mEventSoloC = Utils.findRequiredViewAsType(source, R.id.m_event_solo_c, "field 'mEventSoloC'", LinearLayout.class);
    target.mEventSmart = Utils.findRequiredViewAsType(source, R.id.m_event_smart, "field 'mEventSmart'", ImageView.class);
    target.mEventSmartC = Utils.findRequiredViewAsType(source, R.id.m_event_smart_c, "field 'mEventSmartC'", LinearLayout.class);
    target.mEventBirthday = Utils.findRequiredViewAsType(source, R.id.m_event_birthday, "field 'mEventBirthday'", ImageView.class);
    target.mEventBirthdayC = Utils.findRequiredViewAsType(source, R.id.m_event_birthday_c, "field 'mEventBirthdayC'", LinearLayout.class);
    target.mEventMilestone = Utils.findRequiredViewAsType(source, R.id.m_event_milestone, "field 'mEventMilestone'", ImageView.class);
    target.mEventMilestoneC = Utils.findRequiredViewAsType(source, R.id.m_event_milestone_c, "field 'mEventMilestoneC'", LinearLayout.class);
    target.mDataFragmentContainer = Utils.findRequiredViewAsType(source, R.id.m_data_fragment_container, "field 'mDataFragmentContainer'", LinearLayout.class);
    target.sheetActionLeft = Utils.findRequiredViewAsType(source, R.id.sheet_action_left, "field 'sheetActionLeft'", ImageView.class);
    target.sheetActionMiddle = Utils.findRequiredViewAsType(source, R.id.sheet_action_middle, "field 'sheetActionMiddle'", ImageView.class);
    target.sheetActionRight = Utils.findRequiredViewAsType(source, R.id.sheet_action_right, "field 'sheetActionRight'", ImageView.class);
    target.mIncludeSheetActionContainer = Utils.findRequiredViewAsType(source, R.id.m_include_sheet_action_container, "field 'mIncludeSheetActionContainer'", RelativeLayout.class);
    target.mActionFragmentContainer = Utils.findRequiredViewAsType(source, R.id.m_action_fragment_container, "field 'mActionFragmentContainer'", FrameLayout.class);
    target.mRootContainer = Utils.findRequiredViewAsType(source, R.id.m_root_container, "field 'mRootContainer'", LinearLayout.class);
    target.fragmentEditView = Utils.findRequiredViewAsType(source, R.id.fragment_edit_view, "field 'fragmentEditView'", SupportEditView.class);
  }

  /**
   * It throws on a second call instead of doing nothing, so repeated unbinding shows up at once.
   */
  @Override
  @CallSuper
  public void unbind() {
    // It reads into a local and clears the field before nulling the views, so the guard fails for
    // any later call.
    PhotoModifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views. After this, any code in the
    // activity that reads these fields gets null.
    target.fragmentCurrentTime = null;
    target.mEventEat = null;
    target.mEventEatC = null;
    target.mEventFun = null;
    target.mEventFunC = null;
    target.mEventOutside = null;
    target.mEventOutsideC = null;
    target.mEventAdventure = null;
    target.mEventAdventureC = null;
    target.mEventSolo = null;
    target.mEventSoloC = null;
    target.mEventSmart = null;
    target.mEventSmartC = null;
    target.mEventBirthday = null;
    target.mEventBirthdayC = null;
    target.mEventMilestone = null;
    target.mEventMilestoneC = null;
    target.mDataFragmentContainer = null;
    target.sheetActionLeft = null;
    target.sheetActionMiddle = null;
    target.sheetActionRight = null;
    target.mIncludeSheetActionContainer = null;
    target.mActionFragmentContainer = null;
    target.mRootContainer = null;
    target.fragmentEditView = null;
  }
}
