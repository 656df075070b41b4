/*
 * Connects CaregiverInviteActivity to its layout by finding each required view by id and storing
 * it in the matching field. unbind later sets those fields back to null.
 */
package com.garretro.babytracker.ui.baby.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybetor.common.widget.SupportTextView;
import com.garretro.babytracker.R;

public class CaregiverInviteActivity_ViewBinding implements Unbinder {
  private CaregiverInviteActivity target;

  @UiThread
  public CaregiverInviteActivity_ViewBinding(CaregiverInviteActivity target) {
    // The one-argument form searches the whole window, starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CaregiverInviteActivity_ViewBinding(CaregiverInviteActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // appears in that error message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.m_title, "field 'mTitle'", SupportTextView.class);
    target.sheetActionLeft = Utils.findRequiredViewAsType(source, R.id.sheet_action_left, "field 'sheetActionLeft'", ImageView.class);
    target.sheetActionRight = Utils.findRequiredViewAsType(source, R.id.sheet_action_right, "field 'sheetActionRight'", ImageView.class);
    target.mEmailEditView = Utils.findRequiredViewAsType(source, R.id.m_email_edit_view, "field 'mEmailEditView'", EditText.class);
    target.mRootContainer = Utils.findRequiredViewAsType(source, R.id.m_root_container, "field 'mRootContainer'", LinearLayout.class);
    target.mEmailEditViewClear = Utils.findRequiredViewAsType(source, R.id.m_email_edit_view_clear, "field 'mEmailEditViewClear'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaregiverInviteActivity target = this.target;
    // The first call sets target to null, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields drops the activity's references to the layout's views.
    target.mTitle = null;
    target.sheetActionLeft = null;
    target.sheetActionRight = null;
    target.mEmailEditView = null;
    target.mRootContainer = null;
    target.mEmailEditViewClear = null;
  }
}
