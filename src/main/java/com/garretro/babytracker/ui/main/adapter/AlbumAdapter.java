/*
 * Binds photo records to album list rows, each with an image, a title, a date and a set of
 * category icons. The constructor loads the baby name, the name-prefix words and eight tag-word
 * lists once, and every row bind then reuses them. convert draws each row and calls checkIcon,
 * which shows or hides each icon through isContains.
 */
package com.garretro.babytracker.ui.main.adapter;

import android.content.Context;

import com.cybetor.common.base.adapter.BaseRecyclerViewAdapter;
import com.cybetor.common.utils.CommonHawkUtils;
import com.cybetor.common.utils.GlideUtils;
import com.cybetor.common.utils.TimeUtils2;
import com.cybetor.common.view.RoundImageView;
import com.blankj.utilcode.util.TimeUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.entity.PhotoEntity;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class AlbumAdapter extends BaseRecyclerViewAdapter<PhotoEntity> {
    /**
     * Created once in the constructor from the shared format pattern and the default locale, then
     * reused for every row's date.
     */
    private SimpleDateFormat simpleFormatter;
    /**
     * Read once at construction, so a later name change shows only in a new adapter.
     */
    private String babyName;
    private String[] mChildArray;
    private String[] mTagEatArray;
    private String[] mTagFunArray;
    private String[] mTagOutSideArray;
    private String[] mTagAdventureArray;
    private String[] mTagSoloArray;
    private String[] mTagSmartArray;
    private String[] mTagBirthdayArray;
    private String[] mTagMilestoneArray;

    /**
     * Registers item_album as the only row layout (type 0), then loads every lookup array so
     * binding does no resource reads.
     */
    public AlbumAdapter(Context context, List<PhotoEntity> list) {
        super(context, list);
        addItemType(0, R.layout.item_album);
        this.babyName = CommonHawkUtils.getBabyName();
        this.mChildArray = this.mContext.getResources().getStringArray(R.array.child_array);
        this.mTagEatArray = this.mContext.getResources().getStringArray(R.array.tag_eat_array);
        this.mTagFunArray = this.mContext.getResources().getStringArray(R.array.tag_fun_array);
        this.mTagOutSideArray = this.mContext.getResources().getStringArray(R.array.tag_outside_array);
        this.mTagAdventureArray = this.mContext.getResources().getStringArray(R.array.tag_adventure_array);
        this.mTagSoloArray = this.mContext.getResources().getStringArray(R.array.tag_solo_array);
        this.mTagSmartArray = this.mContext.getResources().getStringArray(R.array.tag_smart_array);
        this.mTagBirthdayArray = this.mContext.getResources().getStringArray(R.array.tag_birthday_array);
        this.mTagMilestoneArray = this.mContext.getResources().getStringArray(R.array.tag_milestone_array);
        this.simpleFormatter = new SimpleDateFormat(TimeUtils2.getFormatString(), Locale.getDefault());
    }

    /**
     * A null or empty tag list hides all eight icons. Otherwise each icon is shown only when one
     * of the photo's tags is in that icon's word list.
     */
    private void checkIcon(BaseViewHolder baseViewHolder, List<String> list) {
        if (list == null || list.isEmpty()) {
            baseViewHolder.setGone(R.id.m_tag_eat, false);
            baseViewHolder.setGone(R.id.m_tag_fun, false);
            baseViewHolder.setGone(R.id.m_tag_outside, false);
            baseViewHolder.setGone(R.id.m_tag_adventure, false);
            baseViewHolder.setGone(R.id.m_tag_solo, false);
            baseViewHolder.setGone(R.id.m_tag_smart, false);
            baseViewHolder.setGone(R.id.m_tag_birthday, false);
            baseViewHolder.setGone(R.id.m_tag_milestone, false);
            return;
        }
        baseViewHolder.setGone(R.id.m_tag_eat, isHasEatEvent(list));
        baseViewHolder.setGone(R.id.m_tag_fun, isHasFunEvent(list));
        baseViewHolder.setGone(R.id.m_tag_outside, isHasOutSideEvent(list));
        baseViewHolder.setGone(R.id.m_tag_adventure, isHasAdventureEvent(list));
        baseViewHolder.setGone(R.id.m_tag_solo, isHasSoloEvent(list));
        baseViewHolder.setGone(R.id.m_tag_smart, isHasSmartEvent(list));
        baseViewHolder.setGone(R.id.m_tag_birthday, isHasBirthdayEvent(list));
        baseViewHolder.setGone(R.id.m_tag_milestone, isHasMileStoneEvent(list));
    }

    /**
     * Checks every tag word against every photo tag, ignoring case, and stops at the first match.
     * For example, the word "food" matches a photo tag "Food". An empty photo list returns false.
     */
    private boolean isContains(List<String> list, String[] tags) {
        if (!list.isEmpty()) {
            for (String tag : tags) {
                for (String photoTag : list) {
                    if (tag.equalsIgnoreCase(photoTag)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean isHasAdventureEvent(List<String> list) {
        return isContains(list, this.mTagAdventureArray);
    }

    private boolean isHasBirthdayEvent(List<String> list) {
        return isContains(list, this.mTagBirthdayArray);
    }

    private boolean isHasEatEvent(List<String> list) {
        return isContains(list, this.mTagEatArray);
    }

    private boolean isHasFunEvent(List<String> list) {
        return isContains(list, this.mTagFunArray);
    }

    private boolean isHasMileStoneEvent(List<String> list) {
        return isContains(list, this.mTagMilestoneArray);
    }

    private boolean isHasOutSideEvent(List<String> list) {
        return isContains(list, this.mTagOutSideArray);
    }

    private boolean isHasSmartEvent(List<String> list) {
        return isContains(list, this.mTagSmartArray);
    }

    private boolean isHasSoloEvent(List<String> list) {
        return isContains(list, this.mTagSoloArray);
    }

    /**
     * Needs a non-null summary. Each prefix word is checked against the current text in array
     * order, so a later word sees the text as earlier words left it.
     */
    private String replaceBabyName(String text) {
        for (String child : this.mChildArray) {
            if (text.indexOf(child) == 0) {
                // String.replace changes every case-sensitive occurrence, not only the leading
                // one. With the prefix "Baby", the text "Baby sees Baby" becomes the name twice,
                // while a lowercase "baby" is left as it is.
                text = text.replace(child, this.babyName);
            }
        }
        return text;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PhotoEntity photoEntity) {
        RoundImageView roundImageView = (RoundImageView) baseViewHolder.getView(R.id.m_album_image);
        // Sets the corner radius before the image loads into the view.
        roundImageView.setRadius(6);
        GlideUtils.loadImage(this.mContext, photoEntity.getPhotourl(), roundImageView);
        baseViewHolder.setText(R.id.m_album_title, replaceBabyName(photoEntity.getManualsummary()));
        // A photo time of zero means it is unset, so the date falls back to the time the photo was
        // added. Both values are treated as seconds and multiplied by 1000 to give milliseconds.
        if (photoEntity.getPhototime() != 0) {
            baseViewHolder.setText(R.id.m_album_time, TimeUtils.millis2String(photoEntity.getPhototime() * 1000, this.simpleFormatter));
        } else {
            baseViewHolder.setText(R.id.m_album_time, TimeUtils.millis2String(photoEntity.getPhotoaddtime() * 1000, this.simpleFormatter));
        }
        checkIcon(baseViewHolder, photoEntity.getTagList());
    }
}
