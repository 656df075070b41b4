/*
 * Shows a bottom sheet that hosts two child fragments: a summary fragment at the top and a list
 * selector below it. The sheet itself listens to both and passes data between them. Plus and minus
 * taps from the summary fragment step the selector. The chosen entry, and any timestamp from the
 * date-time picker, are written back into the summary. On dismiss it posts an event so subscribers
 * can reset the main title.
 */
package com.garretro.babytracker.ui.entry.contact;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.base.BaseSupportSheetDialogFragment;
import com.garretro.babytracker.event.UpdateMainTitleEvent;
import com.garretro.babytracker.ui.entry.action.DateTimePickerFragment;
import com.garretro.babytracker.ui.entry.action.EntryTopActionFragment;
import com.garretro.babytracker.ui.entry.action.SelectContactFragment;
import com.garretro.babytracker.ui.entry.action.listener.IActionSelectTimeStamp;
import com.garretro.babytracker.ui.entry.action.listener.IPlusMinus;
import com.garretro.babytracker.ui.entry.action.listener.ISelectedContent;

import org.greenrobot.eventbus.EventBus;

/**
 * 创建新的activity资料
 * <p/>
 */
public class EntryContactFragment extends BaseSupportSheetDialogFragment implements IPlusMinus, ISelectedContent, IActionSelectTimeStamp {

    /**
     * Header icons injected by the generated ButterKnife binding; the left one also serves as the
     * close control (see getCloseViewId).
     */
    @BindView(R.id.sheet_action_left)
    ImageView sheetActionLeft;
    @BindView(R.id.sheet_action_middle)
    ImageView sheetActionMiddle;
    @BindView(R.id.sheet_action_right)
    ImageView sheetActionRight;

    /**
     * Both child fragments are only created in initView, so the listener callbacks below rely on
     * initView having run first.
     */
    EntryTopActionFragment entryTopActionFragment;
    SelectContactFragment selectContactFragment;
    DateTimePickerFragment selectDateTimeFragment;


    public EntryContactFragment() {
        // The picker is built in the constructor, so it already exists when initView sets its
        // timestamp listener.
        this.selectDateTimeFragment = new DateTimePickerFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_entry;
    }

    @Override
    protected int getCloseViewId() {
        // Tells the base sheet that the left header icon closes it.
        return R.id.sheet_action_left;
    }

    @Override
    protected void initPresenter() {

    }

    private void initClick() {
        sheetActionMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        sheetActionRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShort("clicked submit button");
            }
        });
    }

    @Override
    protected void initView() {
        // mDefaultOffset comes from the base sheet class.
        setTopOffset(mDefaultOffset);
        initClick();
        entryTopActionFragment = EntryTopActionFragment.newInstance(R.drawable.icon_heart, "Smile Games", "", "",
                "", "");
        entryTopActionFragment.setPlusMinusListener(this);
        // The summary is added to the data container, while the selector below uses replace, which
        // first removes any fragment already in the action container.
        FragmentUtils.add(getChildFragmentManager(), entryTopActionFragment, R.id.m_data_fragment_container);


        selectDateTimeFragment.setActionSelectTimeStamp(this);

        // The selector's choices come from the wheel_data_food string-array resource.
        selectContactFragment = SelectContactFragment.newInstance(mContext.getResources().getStringArray(R.array.wheel_data_food));
        selectContactFragment.setiSelectedContent(this);
        FragmentUtils.replace(getChildFragmentManager(), selectContactFragment, R.id.m_action_fragment_container);

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Posted after the base dismissal, with an empty title and -1, so subscribers can reset
        // the main screen title.
        EventBus.getDefault().post(new UpdateMainTitleEvent("", -1));
    }


    @Override
    public void onMinus() {
        // Plus/minus taps on the summary move the selector; the selector then reports its pick
        // back through onSelectedContent.
        selectContactFragment.minus();
    }

    @Override
    public void onPlus() {
        selectContactFragment.plus();
    }

    @Override
    public void onSelectedContent(String content) {
        // The chosen text goes into the summary's time field, with null and false as the other two
        // arguments.
        entryTopActionFragment.setTime(content, null, false);
    }

    @Override
    public void onSelectedTimeStamp(long timeStamp) {
        // Picker timestamps replace the summary's current time.
        entryTopActionFragment.setCurrentTimeMills(timeStamp);
    }
}
