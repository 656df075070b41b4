/*
 * Runs a bottom sheet that times a breastfeeding session and keeps one in-progress nursing record
 * in the local LitePal database. initView reads the optional EXTRA_INIT_DATA record, seeds the
 * duration in seconds and the start time in milliseconds, and installs the top display fragment
 * and the side-selection fragment. The action codes 0 start, 1 stop, 2 delete and 3 save pass
 * through onAction(int) into saveLocalData. saveLocalData looks up, edits, creates or deletes the
 * record, saves it, then posts EventBus events that drive the timer and refresh other screens.
 * Timer ticks come back in as NursingTimerLongEntity events. Plus and minus shift the start time
 * in 5-minute steps so that start plus duration stays fixed.
 */
package com.garretro.babytracker.ui.entry.nurse;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.cybetor.common.entity.CommonResult;
import com.cybetor.common.entity.UserEntity;
import com.cybetor.common.utils.CommonHawkUtils;
import com.cybetor.common.utils.TimeUtils2;
import com.cybetor.common.view.TipCommonDialog;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.base.BaseSupportSheetDialogFragment;
import com.garretro.babytracker.entity.nursing.NursingTimerActionEntity;
import com.garretro.babytracker.entity.nursing.NursingTimerLongEntity;
import com.garretro.babytracker.event.ActivityItemDataChangeEvent;
import com.garretro.babytracker.event.OnRefreshStateEvent;
import com.garretro.babytracker.event.UpdateMainTitleEvent;
import com.garretro.babytracker.result.ActivityItemData;
import com.garretro.babytracker.ui.entry.action.DateTimePickerFragment;
import com.garretro.babytracker.ui.entry.action.EntryTopActionFragment;
import com.garretro.babytracker.ui.entry.action.SelectNurseFragment;
import com.garretro.babytracker.ui.entry.action.listener.IActionListener;
import com.garretro.babytracker.ui.entry.action.listener.IActionSelectTimeStamp;
import com.garretro.babytracker.ui.entry.action.listener.IActionTimerListener;
import com.garretro.babytracker.ui.entry.action.listener.IPlusMinus;
import com.garretro.babytracker.ui.entry.contract.ActivityCreateContract;
import com.garretro.babytracker.ui.entry.presenter.EntryPresenter;
import com.garretro.babytracker.ui.entry.sleep.EntrySleepFragment;
import com.garretro.babytracker.utils.TipBottomSheetDialogUtils;
import com.garretro.babytracker.view.TipBottomSheetDialog;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindMultiCallback;
import org.litepal.crud.callback.SaveCallback;

/**
 * 喂养Breastful - Timer
 */

public class EntryNurseTimerFragment extends BaseSupportSheetDialogFragment<EntryPresenter> implements IActionListener<Integer>,
        IActionSelectTimeStamp, IActionTimerListener, IPlusMinus, ActivityCreateContract {

	/**
	 * Left closes the sheet or asks to discard, middle switches to the manual-entry sheet, and
	 * right saves; initClick wires all three.
	 */
	@BindView(R.id.sheet_action_left)
	ImageView sheetActionLeft;
	@BindView(R.id.sheet_action_middle)
	ImageView sheetActionMiddle;
	@BindView(R.id.sheet_action_right)
	ImageView sheetActionRight;

	/**
	 * Elapsed seconds; 0 means there is nothing to save or delete. Tick events and onPlus cap it
	 * at maxDuration.
	 */
	int mNursingDuration; // 秒
	private EntryTopActionFragment entryTopActionFragment;
	/**
	 * Record passed in through EXTRA_INIT_DATA; null when a fresh timer is opened.
	 */
	private ActivityItemData mItemData;
	/**
	 * Record most recently loaded or created by saveLocalData; null before the first save and
	 * again after a delete.
	 */
	private ActivityItemData mPostData;
	private SelectNurseFragment selectNurseFragment = new SelectNurseFragment();
	private DateTimePickerFragment selectDateTimeFragment = new DateTimePickerFragment();
	private boolean mTimerIsRunning = false;
	/**
	 * Written to the record's datastatus; saveLocalData finds the in-progress record by matching
	 * datastatus "0", which is this start value.
	 */
	private int DATA_STATUS_START = 0;
	private int DATA_STATUS_END = 1;
	TipBottomSheetDialog sheetDialog;
	/**
	 * Last action code, -1 before any action; the async callbacks read it to decide whether to
	 * dismiss.
	 */
	private int mNursingTimerAction = -1;
	/**
	 * 3599 s is 59 min 59 s, so the display never reaches an hour.
	 */
	int maxDuration = 3599; // 最大59分59秒


	@Override
	protected int getLayoutId() {
		return R.layout.fragment_entry;
	}

	@Override
	protected int getCloseViewId() {
		return -1;
	}

	@Override
	protected void initView() {
		// Registration lets tick and action events reach the @Subscribe methods; onDestroyView
		// unregisters.
		EventBus.getDefault().register(this);

		setTopOffset(mDefaultOffset);
		initClick();

		if (getArguments() != null && getArguments().containsKey("EXTRA_INIT_DATA")) {
			mItemData = (ActivityItemData) getArguments().getSerializable("EXTRA_INIT_DATA");
		}

		String[] hrSrc = null;
		if (mItemData != null) {
			hrSrc = TimeUtils2.seconds2Minutes(mItemData.getDuration());
			mNursingDuration = mItemData.getDuration();
			// Save is enabled only when the passed-in record already has a positive duration.
			if (mNursingDuration > 0) {
				setRightViewClickable(true);
			} else {
				setRightViewClickable(false);
			}
			// The add time is stored in seconds and multiplied by 1000L to get milliseconds; the
			// long literal avoids int overflow.
			mCurrentTimeMills = mItemData.getAddDataTime() * 1000L;
			mStartTimeMills = mItemData.getNursingStartTimeMills();
		} else {
			hrSrc = TimeUtils2.seconds2Minutes(0);
			setRightViewClickable(false);
		}
		// The second argument is true only for a new entry; the display starts at "0" and "00"
		// until the delayed setTime below.
		entryTopActionFragment = EntryTopActionFragment.newInstance(mItemData, mItemData == null,
				R.drawable.icon_nurse_blue, "0", "00", "", "", mUnitMinutes);
		entryTopActionFragment.setActionListener(this);
		entryTopActionFragment.setStartTimestampClickable(false);
		entryTopActionFragment.setPlusMinusListener(this);
		FragmentUtils.add(getChildFragmentManager(),
				entryTopActionFragment,
				R.id.m_data_fragment_container);
		selectDateTimeFragment.setActionSelectTimeStamp(this);
		selectDateTimeFragment.setMinimumTime(mDefaultMinTimeStamp);
		// Both the maximum and the initial picker value are the current start time, so a start
		// later than it cannot be picked.
		selectDateTimeFragment.setMaximumTime(mStartTimeMills);
		selectDateTimeFragment.setCurrentTimeStamp(mStartTimeMills);

		Bundle bundle = new Bundle();
		bundle.putSerializable("EXTRA_INIT_DATA", mItemData);
		selectNurseFragment.setArguments(bundle);
		selectNurseFragment.setActionListener(this);
		FragmentUtils.replace(getChildFragmentManager(), selectNurseFragment, R.id.m_action_fragment_container);

		// The copy is effectively final, so the anonymous Runnable can capture it; the Runnable
		// writes the initial time 100 ms later on the main thread.
		String[] finalHrSrc = hrSrc;
		// 延迟设置时间
		sheetActionRight.postDelayed(new Runnable() {
			@Override
			public void run() {
				entryTopActionFragment.setTime(finalHrSrc[0], finalHrSrc[1], true);
			}
		}, 100);
	}

	private void initClick() {
		sheetActionLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A stop action (code 1) clears the cancelable flag, and a start or delete sets it
				// again; while it is off, leaving requires confirming the discard.
				if (isCancelable()) {
					dismiss();
				} else {
					showDiscardChangesDialog();
				}
			}
		});
		sheetActionMiddle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This sheet is dismissed and the manual sheet is shown with the same init record
				// through this fragment's manager.
				EntryNurseManualFragment fragment = new EntryNurseManualFragment();
				dismiss();
				if (getFragmentManager() != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("EXTRA_INIT_DATA", mItemData);
					fragment.setArguments(bundle);
					fragment.show(getFragmentManager(), EntrySleepFragment.class.getName());
				}
			}
		});
		sheetActionRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				//无时间可保存
				if (mNursingDuration == 0) {
					return;
				}
				onAction(3);
			}
		});
	}

	private void enableFragmentDraggable(boolean enable) {
		// Drag-to-close is driven entirely by the dialog's cancelable flag.
		setCancelable(enable);
	}

	@Override
	protected void initPresenter() {
		mPresenter.setVM(this);
	}

	@Override
	public void showWaiting() {

	}

	@Override
	public void dismissWaiting() {

	}

	@Override
	public void onDestroyView() {
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this); // 反注册EventBus

		super.onDestroyView();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Every dismissal posts an empty title with -1.
		EventBus.getDefault().post(new UpdateMainTitleEvent("", -1));
	}


	@Override
	public void onMinus() {
		// Removes 5 minutes and moves the start later by the same amount. With 200 s, the start
		// moves +200000 ms, the duration becomes 0 and save is disabled. With 600 s, the start
		// moves +300000 ms and the duration becomes 300.
		if (mNursingDuration - 5 * 60 < 0) {
			mStartTimeMills += mNursingDuration * 1000;
			mNursingDuration = 0;
			setRightViewClickable(false);
		} else {
			mStartTimeMills += 1000 * 60 * 5;
			mNursingDuration -= 5 * 60;
		}
		entryTopActionFragment.setCurrentTimeMills(mStartTimeMills);
		String[] hrSrc = TimeUtils2.seconds2Minutes(mNursingDuration);
		entryTopActionFragment.setTime(hrSrc[0], hrSrc[1], true);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNursingActionEvent(NursingTimerLongEntity data) {
		LogUtils.d("Nursing计时:" + data.getDuration() + "秒");
		mNursingDuration = (int) data.getDuration();
		mStartTimeMills = data.getStartTime();
		if (mNursingDuration > maxDuration) {
			mNursingDuration = maxDuration;
		}

		if (!mTimerIsRunning) {
			mTimerIsRunning = true;
			entryTopActionFragment.setStartTimestampClickable(false);
			entryTopActionFragment.setEnablePlusMinus(false);
		}
		if (entryTopActionFragment != null) {
			String[] hrSrc = TimeUtils2.seconds2Minutes(mNursingDuration);
			entryTopActionFragment.setTime(hrSrc[0], hrSrc[1], true);
		}
		setRightViewClickable(true);
		sheetActionMiddle.setAlpha(0.5f);
		sheetActionMiddle.setEnabled(false);
		selectNurseFragment.setTimerRunning(true);
	}

	// 接收计时动作事件
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNursingEvent(NursingTimerActionEntity data) {
		// Only the running flag changes here: 0 sets it, 1 and 2 clear it, and any other code is
		// ignored.
		if (data.getAction() == 0) {
			mTimerIsRunning = true;
		} else if (data.getAction() == 1) {
			mTimerIsRunning = false;
		} else if (data.getAction() == 2) {
			mTimerIsRunning = false;
		}
	}

	@Override
	public void onPlus() {
		// Adds 5 minutes and moves the start earlier, but never past 3599 s. With 3400 s, adding
		// 300 would give 3700, so the start moves back only 199000 ms and the duration becomes
		// 3599.
		if (mNursingDuration + 5 * 60 > maxDuration) {
			mStartTimeMills -= (maxDuration - mNursingDuration) * 1000;
			mNursingDuration = maxDuration;
		} else {
			mStartTimeMills -= 1000 * 60 * 5;
			mNursingDuration += 5 * 60;
		}
		setRightViewClickable(true);

		entryTopActionFragment.setCurrentTimeMills(mStartTimeMills);
		String[] hrSrc = TimeUtils2.seconds2Minutes(mNursingDuration);
		entryTopActionFragment.setTime(hrSrc[0], hrSrc[1], true);
	}

	@Override
	public void onResult(CommonResult rst) {
		// The presenter reports a result: the record is marked as synced and saved against its
		// data time, and the sheet closes only after a save action.
		mPostData.setDataState(ActivityItemData.DATA_STATE_NET); // 正常数据
		mPostData.saveOrUpdateAsync("datatime = ?", mPostData.getDataTime() + "").listen(new SaveCallback() {
			@Override
			public void onFinish(boolean success) {
				if (mNursingTimerAction == 3) {
					dismiss();
				}
			}
		});
	}

	@Override
	public void onSelectedTimeStamp(long mills) {
		// The picked time becomes the start time, and the init record's data time is set in
		// seconds. The display shows the time elapsed since then, not mNursingDuration.
		if (null != mItemData) {
			mItemData.setDataTime(mills / 1000);
		}
		mStartTimeMills = mills;
		entryTopActionFragment.setCurrentTimeMills(mills);
		updateEntryTopTime();
	}

	@Override
	public void showErrorTip(int errorCode, String errorTip) {
		// Errors close the sheet only for a save action; other actions leave it open.
		if (mNursingTimerAction == 3) {
			dismiss();
		}
	}

	private void setRightViewClickable(boolean enable) {
		// A disabled button is shown at half opacity.
		if (enable) {
			sheetActionRight.setAlpha(1.0f);
			sheetActionRight.setEnabled(true);
		} else {
			sheetActionRight.setAlpha(0.5f);
			sheetActionRight.setEnabled(false);
		}
	}

	/**
	 * 0 开始, 1 停止, 2 删除, 3 保存
	 */
	@Override
	public void onAction(int actionCode) {
		// Stored before branching so the async save callbacks see the action that started them.
		mNursingTimerAction = actionCode;
		// Start: plus/minus and the timestamp picker are locked while timing, drag-close is
		// allowed, and a start-status record is saved.
		if (actionCode == 0) {
			mTimerIsRunning = true;
			entryTopActionFragment.setEnablePlusMinus(false);
			entryTopActionFragment.setStartTimestampClickable(false);
			// 允许拖动关闭
			enableFragmentDraggable(true);
			saveLocalData(false, DATA_STATUS_START, actionCode);
		} else if (actionCode == 1) {
			// Stop: the display shows the final duration, drag-close is blocked, and an end-status
			// record is saved.
			mTimerIsRunning = false;
			String[] hrSrc = TimeUtils2.seconds2Minutes(mNursingDuration); // 停止就更新时间
			entryTopActionFragment.setTime(hrSrc[0], hrSrc[1], true);
			// 禁止拖动关闭
			enableFragmentDraggable(false);
			saveLocalData(false, DATA_STATUS_END, actionCode);
		} else if (actionCode == 2) {
			//无时间可删除
			if (mNursingDuration == 0) {
				return;
			}
			mTimerIsRunning = false;
			mNursingDuration = 0;
			entryTopActionFragment.setTime("0", "00", true);
			entryTopActionFragment.setEnablePlusMinus(true);
			entryTopActionFragment.setStartTimestampClickable(true);
			entryTopActionFragment.setCurrentTimeMills(System.currentTimeMillis());
			saveLocalData(true, DATA_STATUS_END, actionCode);
		} else if (actionCode == 3) {
			//无时间可保存
			if (mNursingDuration == 0) {
				return;
			}

			// While timing, the user is asked first through the keep/save dialog; otherwise the
			// record is saved at once.
			if (mTimerIsRunning) {
				showSaveDialog(actionCode);
			} else {
				saveData(actionCode);
			}
		}
	}

	private void saveData(int actionCode) {
		// 1.如果正计时中，要强制停止(mTimerIsRunning)
		if (mTimerIsRunning) {
			// A running timer is stopped through the side-selection fragment before saving, so the
			// saved duration is final.
			selectNurseFragment.stopTimer(false);
			mTimerIsRunning = false;
		}

		// 显示当前时长
		String[] hrSrc = TimeUtils2.seconds2Minutes(mNursingDuration);
		entryTopActionFragment.setTime(hrSrc[0], hrSrc[1], true);

		// 2.保存数据
		saveLocalData(false, DATA_STATUS_END, actionCode);
	}

	/**
	 * 显示是否要保存的对话框
	 */
	private void showSaveDialog(int actionCode) {
		// The right button saves; the left button does nothing, so the timer keeps running.
		TipCommonDialog dialog = new TipCommonDialog(mContext);
		dialog.setTitleText(mContext.getResources().getString(R.string.timer_title));
		dialog.setLeftText(mContext.getResources().getString(R.string.timer_keep));
		dialog.setRightText(mContext.getResources().getString(R.string.timer_save));
		dialog.setOnRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveData(actionCode);
			}
		});
		dialog.setOnLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		dialog.show();
	}

	private void showDiscardChangesDialog() {
		String discard_changes = mContext.getResources().getString(R.string.tip_discard_the_changes);
		String first_cancel = mContext.getResources().getString(R.string.cancel_upper_first);
		String first_leave = mContext.getResources().getString(R.string.leave_upper_first);
		sheetDialog = TipBottomSheetDialogUtils.getSheetDialog(mContext, discard_changes, first_cancel, first_leave, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Leaving posts a change event of type 1 with the current record's times, then
				// closes both the confirmation and this sheet.
				EventBus.getDefault().post(new ActivityItemDataChangeEvent(1, mPostData.getDataTime(), mPostData.getNursingStartTime()));
				sheetDialog.dismiss();
				dismiss();
			}
		});
		sheetDialog.show();
	}

	private void saveLocalData(boolean isDelete, int dataStatus, int actionCode) {
		// Finds the current baby's in-progress record: datastatus "0" plus the literal note type
		// and excluded state strings shown.
		DataSupport.where("babyid = ? and datastatus = ? and notetype = ? and datastate != ?",
				CommonHawkUtils.getBabyId(), "0", "13", "3")
				.findAsync(ActivityItemData.class).listen(new FindMultiCallback() {
			@Override
			public <T> void onFinish(List<T> t) {
				// Four cases. A record is found: the first match is edited or marked deleted. None
				// is found on delete but one is held: the held one is marked deleted. None is
				// found on delete and none is held: the stop event is posted without saving.
				// Otherwise a new record is built.
				if (t != null && !t.isEmpty()) { // 不为null，就是之前保存过的数据
					mPostData = (ActivityItemData) t.get(0);
					mPostData.setHandType("addTiming");
					if (isDelete) {
						mPostData.setDataState(ActivityItemData.DATA_STATE_DELETED);

					} else { // 不为删除，就是编辑
						mPostData.setDataStatus(dataStatus);
						mPostData.setDataState(ActivityItemData.DATA_STATE_MODIFIED);
						mPostData.setDuration(mNursingDuration);
						mPostData.setSides(selectNurseFragment.getSide());
					}
				} else if (isDelete && mPostData != null) {
					mPostData.setHandType("addTiming");
					mPostData.setDataState(ActivityItemData.DATA_STATE_DELETED);
				} else if (isDelete) { // 没有进行中的数据，无需删除
					EventBus.getDefault().post(new NursingTimerActionEntity(mStartTimeMills, 2));
					mStartTimeMills = System.currentTimeMillis();
					enableFragmentDraggable(true);
					return;
				} else { // 否则就是新增的数据
					UserEntity userEntity = CommonHawkUtils.getUserEntity();
					mPostData = new ActivityItemData();
					// Data time and add time are both in seconds; for example 1700000000123 ms
					// becomes 1700000000.
					mPostData.setDataTime(mStartTimeMills / 1000);
					mPostData.setAddUser(userEntity.getNickname());
					mPostData.setAddDataTime(mStartTimeMills / 1000);
					mPostData.setDataState(ActivityItemData.DATA_STATE_LOCAL_ADD);
					mPostData.setHandType("addTiming");
					mPostData.setBabyid(CommonHawkUtils.getBabyId());

					// Only records not dated today get a yyyy-MM-dd decoration date, and the init
					// record's value is preferred when present.
					if (!TimeUtils.isToday(mPostData.getDataTime() * 1000L)) { // 不是今天，才有装饰日期
						String decorationDate = TimeUtils.millis2String(mPostData.getDataTime() * 1000L, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
						mPostData.setDecorationTime(mItemData != null ? mItemData.getDecorationTime() : decorationDate);
					}
					mPostData.setNoteType(ActivityItemData.NOTE_TYPE_NURSING);

					mPostData.setDataStatus(dataStatus);
					// The nursing start comes from the init record if one exists, otherwise from
					// the start time in seconds.
					mPostData.setNursingStartTime(mItemData != null ? mItemData.getNursingStartTime() : mStartTimeMills / 1000);
					mPostData.setSides(selectNurseFragment.getSide());
					mPostData.setDuration(mNursingDuration);
				}

				// 点击保存时改为新增类型
				if (actionCode == 3) {
					mPostData.setHandType("add");
				}

				mPostData.doSaveOrUpdateAsyncByDataTime(new SaveCallback() {
					@Override
					public void onFinish(boolean success) {
						// After a delete: the timer delete action and a type-1 change are posted,
						// the start resets to now, and mPostData is dropped so the next start
						// builds a new record.
						if (isDelete) {
							EventBus.getDefault().post(new NursingTimerActionEntity(mStartTimeMills, 2));
							EventBus.getDefault().post(new ActivityItemDataChangeEvent(1,
									mPostData.getDataTime(), mPostData.getNursingStartTime()));
							mStartTimeMills = System.currentTimeMillis();
							mPostData = null; // 数据删除，再次点击开始，则生成新数据
							//放开fragment滑动拖动
							enableFragmentDraggable(true);

							EventBus.getDefault().post(new OnRefreshStateEvent(1));

						} else {
							// Posts a timer action that mirrors the code, except that save posts 1
							// (stop). Each branch posts a type-2 change event.
							if (actionCode == 0) {
								EventBus.getDefault().post(new NursingTimerActionEntity(mStartTimeMills, 0));
								EventBus.getDefault().post(new ActivityItemDataChangeEvent(2,
										mPostData.getDataTime(), mPostData.getNursingStartTime()));
							} else if (actionCode == 1) {
								EventBus.getDefault().post(new NursingTimerActionEntity(mStartTimeMills, 1));
								EventBus.getDefault().post(new ActivityItemDataChangeEvent(2,
										mPostData.getDataTime(), mPostData.getNursingStartTime()));
							} else if (actionCode == 2) {
								EventBus.getDefault().post(new NursingTimerActionEntity(mStartTimeMills, 2));
								EventBus.getDefault().post(new ActivityItemDataChangeEvent(2,
										mPostData.getDataTime(), mPostData.getNursingStartTime()));
							} else if (actionCode == 3) { //timer点击save,停止当前计时，直接结束
								EventBus.getDefault().post(new NursingTimerActionEntity(mStartTimeMills, 1));
								EventBus.getDefault().post(new ActivityItemDataChangeEvent(2,
										mPostData.getDataTime(), mPostData.getNursingStartTime()));
							}

							EventBus.getDefault().post(new OnRefreshStateEvent(1));

							// The sheet closes after save or start; stop and delete keep it open.
							if (mNursingTimerAction == 3 || mNursingTimerAction == 0) { // 保存或开始后关闭
								dismiss();
							}
						}
					}
				});
			}
		});
	}

	@Override
	public void onAction(Integer... params) {
		// An Integer.MAX_VALUE parameter shows the date-time picker when it is hidden; any other
		// value, or a second MAX_VALUE while it is visible, hides it.
		if (params != null && params.length > 0) {
			if (params[0] == Integer.MAX_VALUE && !selectDateTimeFragment.isVisible()) {
				FragmentUtils.add(getChildFragmentManager(), selectDateTimeFragment, R.id.m_action_fragment_container,
						R.anim.alpha_translate_in, R.anim.alpha_translate_out);
			} else {
				FragmentUtils.hide(selectDateTimeFragment);
			}
		}
	}


	private void updateEntryTopTime() {
		// Elapsed seconds since the start time; a start 90 minutes ago gives 5400000 ms, which
		// becomes 5400 s for sec2HrMin.
		long dDiff = System.currentTimeMillis() - mStartTimeMills;
		int mTimerDuration = (int) (dDiff / 1000);
		String[] hrSrc = TimeUtils2.sec2HrMin(mTimerDuration);
		entryTopActionFragment.setTime(hrSrc[0], hrSrc[1], true);
	}
}
