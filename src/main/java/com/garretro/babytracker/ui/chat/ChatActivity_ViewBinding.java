/*
 * Butter Knife binding for ChatActivity: the constructor assigns each annotated view field by
 * looking up its id in the given view tree and casting it to the field's type. unbind clears those
 * fields and drops the activity reference.
 */
package com.garretro.babytracker.ui.chat;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybetor.common.view.CircleImageView;
import com.cybetor.common.widget.SupportEditView;
import com.cybetor.common.widget.WaveView;
import com.garretro.babytracker.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    // Without an explicit root, the activity window's decor view is searched, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    // A required lookup throws when the id is absent or has another type, and the field name in
    // the string appears in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.m_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.m_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SmartRefreshLayout.class);
    target.mChatClose = Utils.findRequiredViewAsType(source, R.id.m_chat_close, "field 'mChatClose'", ImageView.class);
    target.mChatInput = Utils.findRequiredViewAsType(source, R.id.m_chat_input, "field 'mChatInput'", SupportEditView.class);
    target.mChatSend = Utils.findRequiredViewAsType(source, R.id.m_chat_send, "field 'mChatSend'", ImageView.class);
    target.defaultToolbarLeftImage = Utils.findRequiredViewAsType(source, R.id.default_toolbar_left_image, "field 'defaultToolbarLeftImage'", CircleImageView.class);
    target.mWaveView = Utils.findRequiredViewAsType(source, R.id.m_wave_view, "field 'mWaveView'", WaveView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    // A second unbind throws, since the target reference was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mChatClose = null;
    target.mChatInput = null;
    target.mChatSend = null;
    target.defaultToolbarLeftImage = null;
    target.mWaveView = null;
  }
}
