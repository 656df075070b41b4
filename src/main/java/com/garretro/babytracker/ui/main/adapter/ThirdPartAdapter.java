/*
 * Binds teaching records to item_record_teaching rows with a rounded cover from the first attached
 * file, the content, the subject name, a formatted date and a media summary. When the record has
 * at least one video or photo, the summary shows in item_type_tip. Otherwise that view is hidden
 * and item_type_aa shows the subject name instead.
 */
package com.garretro.babytracker.ui.main.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;

import com.cybetor.common.base.adapter.BaseRecyclerViewAdapter;
import com.cybetor.common.utils.GlideUtils;
import com.cybetor.common.utils.TimeUtils2;
import com.cybetor.common.view.RoundImageView;
import com.blankj.utilcode.util.TimeUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.entity.MediaEntity;
import com.garretro.babytracker.entity.RecordTeachingEntity;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ThirdPartAdapter extends BaseRecyclerViewAdapter<RecordTeachingEntity> {

    String ofPhotos;
    String ofVideos;
    private int mRadius;

    public ThirdPartAdapter(Context context, List<RecordTeachingEntity> entityList) {
        super(context, entityList);
        addItemType(0, R.layout.item_record_teaching);

        // Corner radius in pixels, resolved once and applied to each cover on bind.
        mRadius = mContext.getResources().getDimensionPixelOffset(R.dimen.default_margin_half);

        ofPhotos = mContext.getResources().getString(R.string.of_photos);
        ofVideos = mContext.getResources().getString(R.string.of_video);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordTeachingEntity item) {
        RoundImageView coverImageView = helper.getView(R.id.item_type_image);
        coverImageView.setRadius(mRadius);
        if (item.getFiles() != null && !item.getFiles().isEmpty()) {
            MediaEntity mediaEntity = item.getFiles().get(0);
            GlideUtils.loadImage(mContext, mediaEntity.getFilepath(), coverImageView);
        } else {
            // With no files the cover becomes a flat colour, so a recycled row never keeps another
            // record's picture.
            coverImageView.setImageDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.color_D4D44A)));
        }
        helper.setText(R.id.item_name, item.getContent());
        helper.setText(R.id.item_reply, item.getSubjectname());
        // getDatatime is in seconds; 1000L makes the product long milliseconds, which are
        // formatted with the shared pattern in the default locale.
        helper.setText(R.id.item_time, TimeUtils.millis2String(item.getDatatime() * 1000L, new SimpleDateFormat(TimeUtils2.getFormatString(), Locale.getDefault())));
        String str = "";

        // Builds the summary and leaves out zero counts: 2 videos and 3 photos give "2" plus the
        // videos label, then ", 3" plus the photos label.
        if (item.getVideoCount() > 0) {
            str = item.getVideoCount() + ofVideos;
        }
        if (item.getImgCount() > 0) {
            if (!TextUtils.isEmpty(str)) {
                str += ", " + item.getImgCount() + ofPhotos;
            } else {
                str = item.getImgCount() + ofPhotos;
            }
        }

        if (!TextUtils.isEmpty(str)) {
            helper.setGone(R.id.item_type_tip, true);
            helper.setText(R.id.item_type_tip, str);

            helper.setGone(R.id.item_type_aa, false);
            helper.setText(R.id.item_type_aa, "");
        } else {
            helper.setGone(R.id.item_type_tip, false);
            helper.setGone(R.id.item_type_aa, true);
            helper.setText(R.id.item_type_aa, item.getSubjectname());
        }
    }
}
