/*
 * Binds the video detail fragment's preview image and play button to the views with ids
 * m_photo_view and m_play. unbind sets both fields back to null and may be called only once.
 */
package com.garretro.babytracker.ui.main.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garretro.babytracker.R;
import io.getstream.photoview.PhotoView;

public class RecordTeachDetailsVideoViewFragment_ViewBinding implements Unbinder {
  private RecordTeachDetailsVideoViewFragment target;
  
  @UiThread
  public RecordTeachDetailsVideoViewFragment_ViewBinding(RecordTeachDetailsVideoViewFragment target,
      View source) {
    this.target = target;
    
    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.m_photo_view, "field 'mPhotoView'", PhotoView.class);
    // The m_play view must be an ImageView; otherwise the lookup throws with the field name in its
    // message.
    target.mPlay = Utils.findRequiredViewAsType(source, R.id.m_play, "field 'mPlay'", ImageView.class);
  }
  
  @Override
  @CallSuper
  public void unbind() {
    RecordTeachDetailsVideoViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.mPhotoView = null;
    target.mPlay = null;
  }
}
