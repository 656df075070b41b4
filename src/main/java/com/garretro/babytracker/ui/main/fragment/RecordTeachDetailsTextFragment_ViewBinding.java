/*
 * Wires the four text views of the record-detail layout into RecordTeachDetailsTextFragment's
 * fields and sets them back to null in unbind. unbind may run only once, because the first call
 * clears target and a second call then throws.
 */
package com.garretro.babytracker.ui.main.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybetor.common.widget.SupportTextView;
import com.garretro.babytracker.R;

public class RecordTeachDetailsTextFragment_ViewBinding implements Unbinder {
  private RecordTeachDetailsTextFragment target;
  
  @UiThread
  public RecordTeachDetailsTextFragment_ViewBinding(RecordTeachDetailsTextFragment target,
      View source) {
    this.target = target;
    
    // Each lookup throws, naming the field in its message, if source lacks the id or the view is
    // not a SupportTextView.
    target.itemTypeContent = Utils.findRequiredViewAsType(source, R.id.item_type_content, "field 'itemTypeContent'", SupportTextView.class);
    target.itemTypeBabys = Utils.findRequiredViewAsType(source, R.id.item_type_babys, "field 'itemTypeBabys'", SupportTextView.class);
    target.itemTypeTime = Utils.findRequiredViewAsType(source, R.id.item_type_time, "field 'itemTypeTime'", SupportTextView.class);
    target.itemTypeSubject = Utils.findRequiredViewAsType(source, R.id.item_type_subject, "field 'itemTypeSubject'", SupportTextView.class);
  }
  
  @Override
  @CallSuper
  public void unbind() {
    RecordTeachDetailsTextFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.itemTypeContent = null;
    target.itemTypeBabys = null;
    target.itemTypeTime = null;
    target.itemTypeSubject = null;
  }
}
