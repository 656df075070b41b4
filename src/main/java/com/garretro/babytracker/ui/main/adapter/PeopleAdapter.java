/*
 * Binds caregiver entries to item_people rows with an avatar, a nickname and a localized role tag.
 * Only entries whose caregiver type is "daycare", compared case-insensitively, show the message
 * button, and only those can show the red dot, which follows isUnread. Every other type, including
 * an empty one, hides both views.
 */
package com.garretro.babytracker.ui.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cybetor.common.base.adapter.BaseRecyclerViewAdapter;
import com.cybetor.common.entity.CaregiverEntity;
import com.cybetor.common.utils.GlideUtils;
import com.garretro.babytracker.R;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PeopleAdapter extends BaseRecyclerViewAdapter<CaregiverEntity> {

    public PeopleAdapter(Context context, List<CaregiverEntity> entityList) {
        super(context, entityList);
        addItemType(0, R.layout.item_people);
    }

    /**
     * Matches the role case-insensitively to a localized label; an unrecognized role is shown as
     * its raw text, so "owner" stays "owner".
     */
    private String captureName(String role) {
        if (role.equalsIgnoreCase("manager")) {
            return mContext.getResources().getString(R.string.admin);//manager
        } else if (role.equalsIgnoreCase("invitation")) {
            return mContext.getResources().getString(R.string.caregivers_invitation_sent);//invitation
        } else if (role.equalsIgnoreCase("caregiver")) {
            return mContext.getResources().getString(R.string.caregivers);//caregiver
        } else {
            return role;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, CaregiverEntity item) {
        ImageView profileImageView = helper.getView(R.id.m_people_image);
        GlideUtils.loadUserCoverImage(mContext, item.getCaregiverUserImg(), profileImageView);
        helper.setText(R.id.m_people_title, item.getCaregiverNickName());
        helper.setText(R.id.m_people_tag, captureName(item.getCaregiverRole()));
        if (TextUtils.isEmpty(item.getCaregiverType())) {
            helper.setGone(R.id.m_people_message, false);
            helper.setGone(R.id.m_red_dot, false);
        } else if ("daycare".equalsIgnoreCase(item.getCaregiverType())) {
            helper.setGone(R.id.m_people_message, true);
            // true makes the dot visible, so it appears only while the entry is unread.
            helper.setGone(R.id.m_red_dot, item.isUnread());
        } else if ("parent".equalsIgnoreCase(item.getCaregiverType())) {
            helper.setGone(R.id.m_people_message, false);
            helper.setGone(R.id.m_red_dot, false);
        } else {
            helper.setGone(R.id.m_people_message, false);
            helper.setGone(R.id.m_red_dot, false);
        }
        // Registered on every row; rows with the button hidden simply offer nothing to tap.
        helper.addOnClickListener(R.id.m_people_message);
    }
}
