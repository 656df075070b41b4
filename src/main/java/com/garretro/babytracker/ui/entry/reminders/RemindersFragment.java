/*
 * Bottom sheet that shows the food string array on a wheel picker and copies the selected entry
 * into the title text above the wheel. On dismiss it posts a main-title update with an empty title
 * and -1, the same event the sleep sheet posts when it closes.
 */
package com.garretro.babytracker.ui.entry.reminders;

import android.content.DialogInterface;
import android.widget.TextView;

import butterknife.BindView;

import com.cybetor.common.utils.ArrayListUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.base.BaseSupportSheetDialogFragment;
import com.garretro.babytracker.event.UpdateMainTitleEvent;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RemindersFragment extends BaseSupportSheetDialogFragment {

    @BindView(R.id.wheelview)
    WheelView wheelview;
    @BindView(R.id.wheelview_title)
    TextView wheelviewTitle;

    private List<String> cardItem = new ArrayList<>();

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        setTopOffset(mDefaultOffset);

        // Replaces the initial empty list, so cardItem must be filled here before the listener
        // below can index into it.
        cardItem = ArrayListUtils.array2List(mContext.getResources().getStringArray(R.array.wheel_data_food));

        wheelview.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelView wheelView, Object data, int position) {
                // The position indexes cardItem because this same list is handed to the wheel
                // below, which keeps the two aligned.
                wheelviewTitle.setText(cardItem.get(position));
            }
        });

        wheelview.setData(cardItem);

        wheelview.setSelectedItemPosition(0);

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        EventBus.getDefault().post(new UpdateMainTitleEvent("", -1));
    }

    @Override
    protected int getCloseViewId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sheet_reminders;
    }
}
