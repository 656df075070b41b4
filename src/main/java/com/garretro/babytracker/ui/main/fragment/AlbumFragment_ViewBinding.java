/*
 * Binds views for AlbumFragment. The constructor finds the RecyclerView, SmartRefreshLayout,
 * WaveView and tip SupportTextView in the source view by id and stores them in the fragment's
 * fields, failing at once if a view is missing or has the wrong type. unbind sets all four fields
 * and the target reference to null, so later use of the fields sees null and a second unbind
 * throws.
 */
package com.garretro.babytracker.ui.main.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybetor.common.widget.SupportTextView;
import com.cybetor.common.widget.WaveView;
import com.garretro.babytracker.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class AlbumFragment_ViewBinding implements Unbinder {
  private AlbumFragment target;

  @UiThread
  public AlbumFragment_ViewBinding(AlbumFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.m_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.m_smart_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mWaveView = Utils.findRequiredViewAsType(source, R.id.m_wave_view, "field 'mWaveView'", WaveView.class);
    target.mRefreshTip = Utils.findRequiredViewAsType(source, R.id.m_refresh_tip, "field 'mRefreshTip'", SupportTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumFragment target = this.target;
    // A null target means the bindings were already cleared, so this call throws instead of
    // clearing them twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, AlbumFragment.onPause sees a null mWaveView and skips stopping the wave.
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mWaveView = null;
    target.mRefreshTip = null;
  }
}
