/*
 * A bottom sheet for a snacks record. It creates a new record, or views and edits one passed under
 * EXTRA_INIT_DATA. A SnacksActionFragment lists the snacks; tapping a snack or the time swaps the
 * shared action container between the snack wheels and a date-time picker. The confirm button
 * builds a fresh record from the list and the chosen time, then saves it locally. The sheet then
 * closes and EventBus tells the timeline and the uploader. Upload results come back through the
 * contract callbacks, which mark the stored row and notify the timeline.
 */
package com.garretro.babytracker.ui.entry.snacks;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.cybetor.common.entity.CommonResult;
import com.cybetor.common.entity.UserEntity;
import com.cybetor.common.utils.CommonHawkUtils;
import com.cybetor.common.utils.JsonUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.base.BaseSupportSheetDialogFragment;
import com.garretro.babytracker.event.ActivityItemDataChangeEvent;
import com.garretro.babytracker.event.OnRefreshStateEvent;
import com.garretro.babytracker.event.UpdateMainTitleEvent;
import com.garretro.babytracker.result.ActivityItemData;
import com.garretro.babytracker.result.SnacksBean;
import com.garretro.babytracker.ui.entry.action.DateTimePickerFragment;
import com.garretro.babytracker.ui.entry.action.SelectSnacksFragment;
import com.garretro.babytracker.ui.entry.action.SnacksActionFragment;
import com.garretro.babytracker.ui.entry.action.listener.IActionListener;
import com.garretro.babytracker.ui.entry.action.listener.IActionSelectTimeStamp;
import com.garretro.babytracker.ui.entry.action.listener.IActionSelectWhich;
import com.garretro.babytracker.ui.entry.action.listener.ISelectMult;
import com.garretro.babytracker.ui.entry.action.listener.ISelectedContent;
import com.garretro.babytracker.ui.entry.contract.ActivityCreateContract;
import com.garretro.babytracker.ui.entry.presenter.EntryPresenter;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.callback.SaveCallback;

public class EntrySnacksFragment extends
        BaseSupportSheetDialogFragment<EntryPresenter> implements IActionSelectTimeStamp, ActivityCreateContract {
    @BindView(R.id.sheet_action_left)
    ImageView sheetActionLeft;
    @BindView(R.id.sheet_action_middle)
    ImageView sheetActionMiddle;
    @BindView(R.id.sheet_action_right)
    ImageView sheetActionRight;

    /**
     * This child owns the snack list. postActivityData reads its beans, and changeFragment asks it
     * for the snack at a position.
     */
    private SnacksActionFragment snacksActionFragment;
    /**
     * The snack wheel sheet is null until first shown, so every reader checks for null first.
     */
    private SelectSnacksFragment selectSnacksFragment;
    /**
     * The picker is created once and reused: the same instance is added to and removed from the
     * action container as the user switches.
     */
    private DateTimePickerFragment selectDateTimeFragment = new DateTimePickerFragment();

    /**
     * The record being viewed or edited, or null for a new entry. It decides add versus update,
     * the event action (2 or 0) and which time source is used.
     */
    private ActivityItemData mItemData;
    /**
     * Built by postActivityData. The save callback, onResult and notifyMainPage all read it, so
     * they are valid only after a post.
     */
    private ActivityItemData mPostData;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_entry;
    }

    @Override
    protected void initPresenter() {
        // Hands this sheet to the presenter as its view, so the contract callbacks below reach it.
        mPresenter.setVM(this);
    }

    @Override
    protected int getCloseViewId() {
        return R.id.sheet_action_left;
    }

    @Override
    public void initConfig() {
        super.initConfig();
        // Without the extra, the sheet stays in create mode with mItemData null.
        if (getArguments() != null && getArguments().containsKey("EXTRA_INIT_DATA")) {
            mItemData = (ActivityItemData) getArguments().getSerializable("EXTRA_INIT_DATA");
        }
    }

    @Override
    protected void initView() {
        setTopOffset(mDefaultOffset);
        // A new entry is always editable; an existing one follows its own flag.
        boolean isAllowEdit = mItemData == null || mItemData.isAllowEdit();
        // Stored snack times are in seconds, while the children work in milliseconds. For example,
        // 1,000 s becomes 1,000,000 ms.
        long currentTimeMills = mItemData != null ? mItemData.getSnackTime() * 1000L : mStartTimeMills;

        // A new entry passes an empty string instead of the stored snack JSON.
        snacksActionFragment = SnacksActionFragment.newInstance(mItemData != null ? mItemData.getSnackBeans() : "");
        snacksActionFragment.setAllowEdit(isAllowEdit);
        snacksActionFragment.setCurrentTimeMills(currentTimeMills);
        snacksActionFragment.setActionListener(new IActionListener<Integer>() {
            @Override
            public void onAction(Integer... params) {
                changeFragment(params[0]);
            }
        });
        // The list goes in the data container. The wheels and picker share the separate action
        // container.
        FragmentUtils.add(getChildFragmentManager(), snacksActionFragment, R.id.m_data_fragment_container);

        selectDateTimeFragment.setActionSelectTimeStamp(this);
        // Picks are bounded above by mStartTimeMills as it was when the view was built. Later
        // picks change mStartTimeMills but not this bound.
        selectDateTimeFragment.setMinimumTime(mDefaultMinTimeStamp);
        selectDateTimeFragment.setMaximumTime(mStartTimeMills);
        selectDateTimeFragment.setCurrentTimeStamp(currentTimeMills);

        sheetActionRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postActivityData();
            }
        });
        sheetActionMiddle.setImageResource(R.drawable.icon_edit_white);
        sheetActionMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCustomSnacks();
            }
        });

        // 不可编辑时不显示完成按钮
        if (!isAllowEdit) {
            // The middle (custom snack) button is hidden too, so a read-only record can only be
            // closed.
            sheetActionRight.setVisibility(View.GONE);
            sheetActionMiddle.setVisibility(View.GONE);
        } else if (mItemData == null) {
            // a new entry starts with one snack taken from the wheels
            showSelectSnacksFragment(true, "", "");
        }
    }

    /**
     * isAutoAddOne is true only from initView for a new entry. The state and type strings
     * preselect the wheels and are empty there.
     */
    private void showSelectSnacksFragment(boolean isAutoAddOne, String snacksState, String snacksType) {
        selectSnacksFragment = SelectSnacksFragment.newInstance(isAutoAddOne);
        selectSnacksFragment.setDefaultSelectedContent(snacksState, snacksType);
        selectSnacksFragment.setiSelectMult(new ISelectMult() {
            @Override
            public void selectedMult(String... selected) {
                // Forwards the first two selected strings to add a snack row, so the array must
                // hold at least two.
                snacksActionFragment.addLayout(selected[0], selected[1]);
            }
        });
        selectSnacksFragment.setiActionSelectWhich(new IActionSelectWhich() {
            @Override
            public void onSelectedWhich(int which, String lable) {
                // Each wheel change is passed on with its wheel index and label to the snack list.
                snacksActionFragment.updateFoodByWhichWheelView(which, lable);
            }
        });
        // A new instance is added on each call. changeFragment removes the picker first, so the
        // two never share the container.
        FragmentUtils.add(getChildFragmentManager(), selectSnacksFragment, R.id.m_action_fragment_container
                , R.anim.alpha_translate_in, R.anim.alpha_translate_out);
    }

    /**
     * Opens the custom-snack dialog. When it reports content, an existing snack wheel reloads its
     * right column.
     */
    private void showCustomSnacks() {
        EntryCustomSnacks2Fragment entryCustomSnacksFragment = new EntryCustomSnacks2Fragment();
        entryCustomSnacksFragment.setISelectedContent(new ISelectedContent() {
            @Override
            public void onSelectedContent(String content) {
                // The dialog can open before any wheel exists, so the reload is skipped while
                // selectSnacksFragment is null.
                if (selectSnacksFragment != null) {
                    selectSnacksFragment.updateRightWheelViewData();
                }
            }
        });
        entryCustomSnacksFragment.show(getChildFragmentManager(), EntryCustomSnacks2Fragment.class.getSimpleName());
    }

    /**
     * Negative positions match neither branch and do nothing.
     */
    private void changeFragment(int pos) {
        //Integer.MAX_VALUE:更改时间 其它:选中的零食位置
        if (pos == Integer.MAX_VALUE) {
            // Only one chooser occupies the action container: the wheel leaves before the picker
            // comes in.
            if (selectSnacksFragment != null && selectSnacksFragment.isVisible()) {
                FragmentUtils.remove(selectSnacksFragment);
            }
            // The visibility check keeps the reused picker from being added twice on repeated
            // taps.
            if (!selectDateTimeFragment.isVisible()) {
                FragmentUtils.add(getChildFragmentManager(), selectDateTimeFragment, R.id.m_action_fragment_container
                        , R.anim.alpha_translate_in, R.anim.alpha_translate_out);
            }
        } else if (pos >= 0) {
            if (selectDateTimeFragment.isVisible()) {
                FragmentUtils.remove(selectDateTimeFragment);
            }
            // The tapped snack's state and name preselect the wheels. An open wheel just moves;
            // otherwise a new one opens without auto-adding a snack.
            SnacksBean snacksBean = snacksActionFragment.getFoodDataByPosition(pos);
            if (selectSnacksFragment != null && selectSnacksFragment.isVisible()) {
                selectSnacksFragment.updatePosition(snacksBean.getEatinfo(), snacksBean.getSnackName());
            } else {
                showSelectSnacksFragment(false, snacksBean.getEatinfo(), snacksBean.getSnackName());
            }
        }
    }

    /**
     * Runs when the local save ends, whether or not it succeeded. It closes the sheet, tells the
     * timeline (2 = edited, 0 = added) with the record's key and snack time, then posts action 1,
     * so local records are uploaded without a full reload.
     */
    private SaveCallback mSc = new SaveCallback() {
        @Override
        public void onFinish(boolean success) {
            dismiss();
            EventBus.getDefault().post(new ActivityItemDataChangeEvent(mItemData != null ? 2 : 0, mPostData.getDataTime(), mPostData.getSnackTime()));
            EventBus.getDefault().post(new OnRefreshStateEvent(1));
        }
    };

    private void postActivityData() {
        List<SnacksBean> snacksBeans = snacksActionFragment.getSnacksBeans();
        // With an empty list nothing is saved: the sheet stays open and no event is posted.
        if (snacksBeans.isEmpty()) {
            return;
        }
        // Built fresh on each tap, taking identity fields from the edited record or, for a new
        // entry, from the current start time.
        mPostData = new ActivityItemData();
        UserEntity userEntity = CommonHawkUtils.getUserEntity();
        // 唯一id
        mPostData.setDataTime((mItemData != null ? mItemData.getDataTime() : mStartTimeMills / 1000));
        // An edit keeps the original author; a new entry is credited to the signed-in user's
        // nickname.
        mPostData.setAddUser(mItemData != null ? mItemData.getAddUser() : userEntity.getNickname());
        // This value is in seconds, like dataTime. For a new entry both come from integer division
        // of mStartTimeMills, so 1,500,999 ms gives 1,500.
        mPostData.setAddDataTime(mItemData != null ? mItemData.getAddDataTime() : mStartTimeMills / 1000);

        // A record still in the local-add state stays an add even when edited again. Any other
        // existing record becomes a modified update, and a new entry is a local add.
        if (mItemData != null && mItemData.getDataState() != ActivityItemData.DATA_STATE_LOCAL_ADD) {
            mPostData.setDataState(ActivityItemData.DATA_STATE_MODIFIED);
            mPostData.setHandType("update");
        } else {
            mPostData.setDataState(ActivityItemData.DATA_STATE_LOCAL_ADD);
            mPostData.setHandType("add");
        }
        mPostData.setBabyid(CommonHawkUtils.getBabyId());

        // A record not dated today gets a yyyy-MM-dd label from dataTime, while an edited one
        // keeps the label it holds. Today's records get no label here.
        if (!TimeUtils.isToday(mPostData.getDataTime() * 1000L)) {
            String date = TimeUtils.millis2String(mPostData.getDataTime() * 1000L, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
            mPostData.setDecorationTime(mItemData != null ? mItemData.getDecorationTime() : date);
        }

        // For an edit, this is the time last chosen in the picker, which onSelectedTimeStamp
        // writes into mItemData. For a new entry, it is the picked or opening time.
        long snackTime = mItemData != null ? mItemData.getSnackTime() : mStartTimeMills / 1000;
        // Every snack carries the record's time and the current baby, so the JSON copy below
        // matches the list.
        for (SnacksBean snacksBean : snacksBeans) {
            snacksBean.setSnackTime(snackTime);
            snacksBean.setBabyId(CommonHawkUtils.getBabyId());
        }
        mPostData.setSnackTime(snackTime);
        mPostData.setSnacks(snacksBeans);
        // The record keeps both the list and its JSON. The JSON form is what initView reads back
        // from an edited record.
        mPostData.setSnackBeans(JsonUtils.toJson(snacksBeans));
        mPostData.setNoteType(ActivityItemData.NOTE_TYPE_FOOD_SNACKS);

        // Saves asynchronously; mSc runs when the save finishes.
        mPostData.doSaveOrUpdateAsyncByDataTime(mSc);
    }

    @Override
    public void onSelectedTimeStamp(long timeStamp) {
        // An edit moves only the snack time. A new entry moves mStartTimeMills, which becomes its
        // dataTime, addDataTime and snackTime when posted.
        if (mItemData != null) {
            // The picker's milliseconds become seconds here, so 90,500 ms is stored as 90.
            mItemData.setSnackTime(timeStamp / 1000);

            if (TimeUtils.isToday(timeStamp)) {
                // 为今天不用显示
                mItemData.setDecorationTime("");
            } else {
                String date = TimeUtils.millis2String(mItemData.getDataTime() * 1000L, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
                mItemData.setDecorationTime(date);
            }
        } else {
            mStartTimeMills = timeStamp;
        }
        // The list shows the new time in both modes.
        snacksActionFragment.setCurrentTimeMills(timeStamp);
    }

    /**
     * Unlike the save callback, this posts before dismissing and sends no refresh event.
     */
    private void notifyMainPage() {
        EventBus.getDefault().post(new ActivityItemDataChangeEvent(mItemData != null ? 2 : 0, mPostData.getDataTime(), mPostData.getSnackTime()));
        dismiss();
    }

    @Override
    public void showWaiting() {

    }

    @Override
    public void dismissWaiting() {

    }

    @Override
    public void onResult(CommonResult result) {
        // The server accepted the record, so its row is marked with the network state before it is
        // stored again.
        mPostData.setDataState(ActivityItemData.DATA_STATE_NET);

        // Matches the row by its add time in seconds. The timeline is notified whether or not the
        // write succeeded.
        mPostData.saveOrUpdateAsync("adddatatime = ?", "" + mPostData.getAddDataTime()).listen(new SaveCallback() {
            @Override
            public void onFinish(boolean success) {
                notifyMainPage();
            }
        });
    }

    @Override
    public void showErrorTip(int error, String msg) {
        // 上传失败也通知主页
        notifyMainPage();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Fires for every way the sheet closes: the close button, the save callback and the result
        // callbacks.
        super.onDismiss(dialog);
        // 让标题恢复
        EventBus.getDefault().post(new UpdateMainTitleEvent("", -1));
    }
}
