/*
 * Binds the sixteen views of PhotoDetailActivity by id and releases them again. The constructor
 * looks up each id in the given view tree and assigns the view to the matching activity field,
 * failing if a view is missing or has the wrong type. unbind nulls all those fields and may run
 * only once per binder.
 */
package com.garretro.babytracker.ui.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybetor.common.widget.SupportTextView;
import com.garretro.babytracker.R;
import io.getstream.photoview.PhotoView;

public class PhotoDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, which is how a second unbind call is
   * detected.
   */
  private PhotoDetailActivity target;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set.
   */
  @UiThread
  public PhotoDetailActivity_ViewBinding(PhotoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup names its field in the error text, so a missing or mistyped view reports which
   * field failed.
   */
  @UiThread
  public PhotoDetailActivity_ViewBinding(PhotoDetailActivity target, View source) {
    this.target = target;

    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.image_image_detail, "field 'mPhotoView'", PhotoView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.m_photo_detail_title, "field 'mTitleView'", SupportTextView.class);
    target.mMoreView = Utils.findRequiredViewAsType(source, R.id.m_photo_detail_more, "field 'mMoreView'", ImageView.class);
    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.m_photo_detail_time, "field 'mTimeView'", SupportTextView.class);
    target.sheetActionLeft = Utils.findRequiredViewAsType(source, R.id.sheet_action_left, "field 'sheetActionLeft'", ImageView.class);
    target.sheetActionMiddle = Utils.findRequiredViewAsType(source, R.id.sheet_action_middle, "field 'sheetActionMiddle'", ImageView.class);
    target.sheetActionRight = Utils.findRequiredViewAsType(source, R.id.sheet_action_right, "field 'sheetActionRight'", ImageView.class);
    target.mIncludeSheetActionContainer = Utils.findRequiredViewAsType(source, R.id.m_include_sheet_action_container, "field 'mIncludeSheetActionContainer'", RelativeLayout.class);
    target.mTagEat = Utils.findRequiredViewAsType(source, R.id.m_tag_eat, "field 'mTagEat'", ImageView.class);
    target.mTagOutside = Utils.findRequiredViewAsType(source, R.id.m_tag_outside, "field 'mTagOutside'", ImageView.class);
    target.mTagFun = Utils.findRequiredViewAsType(source, R.id.m_tag_fun, "field 'mTagFun'", ImageView.class);
    target.mTagAdventure = Utils.findRequiredViewAsType(source, R.id.m_tag_adventure, "field 'mTagAdventure'", ImageView.class);
    target.mTagSolo = Utils.findRequiredViewAsType(source, R.id.m_tag_solo, "field 'mTagSolo'", ImageView.class);
    target.mTagSmart = Utils.findRequiredViewAsType(source, R.id.m_tag_smart, "field 'mTagSmart'", ImageView.class);
    target.mTagBirthday = Utils.findRequiredViewAsType(source, R.id.m_tag_birthday, "field 'mTagBirthday'", ImageView.class);
    target.mTagMilestone = Utils.findRequiredViewAsType(source, R.id.m_tag_milestone, "field 'mTagMilestone'", ImageView.class);
  }

  /**
   * Clears the reference first and then nulls every bound field; a second call throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    PhotoDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoView = null;
    target.mTitleView = null;
    target.mMoreView = null;
    target.mTimeView = null;
    target.sheetActionLeft = null;
    target.sheetActionMiddle = null;
    target.sheetActionRight = null;
    target.mIncludeSheetActionContainer = null;
    target.mTagEat = null;
    target.mTagOutside = null;
    target.mTagFun = null;
    target.mTagAdventure = null;
    target.mTagSolo = null;
    target.mTagSmart = null;
    target.mTagBirthday = null;
    target.mTagMilestone = null;
  }
}
