/*
 * Links RecordTeachDetailsPhotoViewFragment's mPhotoView field to the view with id m_photo_view in
 * source, and sets the field back to null in unbind.
 */
package com.garretro.babytracker.ui.main.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garretro.babytracker.R;
import io.getstream.photoview.PhotoView;

public class RecordTeachDetailsPhotoViewFragment_ViewBinding implements Unbinder {
  private RecordTeachDetailsPhotoViewFragment target;
  
  @UiThread
  public RecordTeachDetailsPhotoViewFragment_ViewBinding(RecordTeachDetailsPhotoViewFragment target,
      View source) {
    this.target = target;
    
    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.m_photo_view, "field 'mPhotoView'", PhotoView.class);
  }
  
  @Override
  @CallSuper
  public void unbind() {
    RecordTeachDetailsPhotoViewFragment target = this.target;
    // The first unbind sets target to null, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.mPhotoView = null;
  }
}
