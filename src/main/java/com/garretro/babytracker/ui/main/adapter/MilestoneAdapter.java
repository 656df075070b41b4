/*
 * Binds milestone records to item_milestone rows grouped by age band. Each row carries a caption
 * with the age range and done/total progress, shown only on the first row of a run of equal ages,
 * plus the milestone text, its category with an icon, and a right-hand icon chosen by getReach.
 * The caption labels are read from resources once in the constructor and reused on every bind.
 * Callers must keep headerViewCount equal to the number of rows placed above the data.
 */
package com.garretro.babytracker.ui.main.adapter;

import android.content.Context;

import com.cybetor.common.base.adapter.BaseRecyclerViewAdapter;
import com.garretro.babytracker.R;
import com.garretro.babytracker.entity.MilestoneEntity;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MilestoneAdapter extends BaseRecyclerViewAdapter<MilestoneEntity> {

    String monthsLabel;
    String yearsLabel;
    String progressLabel;

    private int headerViewCount = 0;

    public void setHeaderViewCount(int count) {
        headerViewCount = count;
    }

    public MilestoneAdapter(Context context, List<MilestoneEntity> data) {
        super(context, data);
        addItemType(0, R.layout.item_milestone);

        monthsLabel = mContext.getResources().getString(R.string.months_2).toUpperCase();
        yearsLabel = mContext.getResources().getString(R.string.years_2).toUpperCase();
        progressLabel = mContext.getResources().getString(R.string.progress);
    }

    /**
     * Takes the upper end of an age band; only 2, 4, 6, 9, 12, 18, 24 and 36 are mapped, and
     * anything else gives an empty string. Labels are appended with no separator, so 9 gives "6 -
     * 9" followed directly by the months label.
     */
    private String returnAgeString(int age) {
        String ageString = "";
        switch (age) {
            case 2:
                ageString =  "0 - 2" + monthsLabel;
                break;
            case 4:
                ageString =  "2 - 4" + monthsLabel;
                break;
            case 6:
                ageString =  "4 - 6" + monthsLabel;
                break;
            case 9:
                ageString =  "6 - 9" + monthsLabel;
                break;
            case 12:
                ageString =  "9 - 12" + monthsLabel;
                break;
            case 18:
                ageString =  "12 - 18" + monthsLabel;
                break;
            case 24:
                ageString =  "18" + monthsLabel + " - 2" + yearsLabel;
                break;
            case 36:
                ageString =  "2" + yearsLabel + " - 3" + yearsLabel;
                break;
        }
        return ageString;
    }

    private String getDec(MilestoneEntity item) {
        // For example, age 4 with 3 of 10 items done yields the 2 - 4 band text, two spaces, the
        // progress label and then ": 3/10".
        return returnAgeString(item.getAge()) + "  " + progressLabel + ": " + item.getItemDoneTotal() + "/" + item.getItemTotal();
    }

    @Override
    protected void convert(BaseViewHolder helper, MilestoneEntity item) {
        helper.setText(R.id.group_time, getDec(item));
        int position = helper.getAdapterPosition();
        // Positions include header rows, so position headerViewCount is the first data item and
        // always shows its caption. A later row compares with data index position - 1 -
        // headerViewCount; with one header, position 3 checks item 1.
        if (position > headerViewCount) {
            MilestoneEntity lastItem = getData().get(helper.getAdapterPosition() - 1 - headerViewCount);
            if (lastItem.getAge() == item.getAge()) {
                // false removes the caption, so a run of equal ages shares the caption of its
                // first row.
                helper.setGone(R.id.group_time, false);
            } else {
                helper.setGone(R.id.group_time, true);
            }
        } else {
            helper.setGone(R.id.group_time, true);
        }

        helper.setText(R.id.item_sleeping_title, item.getMilestone());
        helper.setText(R.id.item_device_name, item.getCategory());

        // Categories other than these four set no icon here.
        if (item.getCategory().equalsIgnoreCase("SOCIAL")) {
            helper.setImageResource(R.id.item_type_image, R.drawable.icon_milestone_social);
        } else if (item.getCategory().equalsIgnoreCase("COGNITIVE")) {
            helper.setImageResource(R.id.item_type_image, R.drawable.icon_milestone_cognitive);
        } else if (item.getCategory().equalsIgnoreCase("LANGUAGE")) {
            helper.setImageResource(R.id.item_type_image, R.drawable.icon_milestone_language);

        } else if (item.getCategory().equalsIgnoreCase("MOVEMENT")) {
            helper.setImageResource(R.id.item_type_image, R.drawable.icon_milestone_movement);
        }

        if (item.getReach() == 0) {
            helper.setImageResource(R.id.item_image_right, R.drawable.icon_close_white_big);
        } else {
            helper.setImageResource(R.id.item_image_right, R.drawable.icon_close_big);
        }
        // Lets taps on the right icon reach the owner's child-click handling.
        helper.addOnClickListener(R.id.item_image_right);
    }
}
