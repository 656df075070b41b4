/*
 * Loads the home screen's activity timeline and summary for the current baby by merging server
 * pages into a local LitePal store and reading the rows shown from that store. getActivityData
 * requests a server page for note type 0. uploadLocalItemData prunes and saves that page on an io
 * thread, then a limit/offset query over the local rows hands the list to the view; after a
 * network error or an empty page, the local query runs directly. Other note types are answered
 * from the summary persisted through HawkUtils, whose entry times select local rows. After each
 * normal-list query, checkItemDataTimer posts sleep and nursing timer events over EventBus. The
 * offset and totalCountPerPage fields carry paging state between calls, so pages must be requested
 * in order starting from page 1.
 */
package com.garretro.babytracker.ui.main.presenter;

import android.text.TextUtils;

import com.cybetor.common.base.BasePresenter;
import com.cybetor.common.entity.CommonResult;
import com.cybetor.common.http.io.IO;
import com.cybetor.common.http.io.SupportSubscriber;
import com.cybetor.common.utils.CommonHawkUtils;
import com.cybetor.common.utils.JsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.garretro.babytracker.api.ActivityApi;
import com.garretro.babytracker.entity.nursing.NursingTimerActionEntity;
import com.garretro.babytracker.entity.sleep.SleepingTimerActionEntity;
import com.garretro.babytracker.event.ActivityItemDataChangeEvent;
import com.garretro.babytracker.request.ActivityItemDeleteRequest;
import com.garretro.babytracker.request.BabyIdRequest;
import com.garretro.babytracker.request.GetUserActivityDataListRequest;
import com.garretro.babytracker.result.ActivityItemData;
import com.garretro.babytracker.result.ActivityItemList;
import com.garretro.babytracker.result.ActivitySummaryEntity;
import com.garretro.babytracker.result.SnacksBean;
import com.garretro.babytracker.ui.main.contract.HomeContract2;
import com.garretro.babytracker.ui.main.fragment.MainFragment;
import com.garretro.babytracker.utils.HawkUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindMultiCallback;

/**
 * Results reach the view through mView, and every callback that touches it after an asynchronous
 * step checks it for null first.
 */
public class HomePresenter2 extends BasePresenter<HomeContract2> {

    /**
     * Row offset for the next local page query; it is reset to 0 on page 1 and advanced by
     * totalCountPerPage each time a local query string is built.
     */
    private int offset = 0;

    /**
     * Limit for the next local query: a fixed 15 when there is no server data, otherwise the
     * number of items in the saved page that did not already exist locally. For example, 15 items
     * of which 4 already existed give a limit of 11, and offset then advances by 11.
     */
    private int totalCountPerPage = 0;

    /**
     * Last summary read from HawkUtils; it is only overwritten when storage returns non-null, so
     * an earlier value survives a null read.
     */
    private ActivitySummaryEntity summaryEntity;

    /**
     * 查询本地活动数据
     *
     * @param where
     */
    private void findActivityItemData(String where) {
        // The whole string, including the order by, limit and offset text appended by the caller,
        // goes in as the where condition. The rows go to the view, and the timer check for the
        // current baby runs even when no view is attached.
        DataSupport.where(where)
                .findAsync(ActivityItemData.class)
                .listen(new FindMultiCallback() {
                    @Override
                    public <T> void onFinish(List<T> t) {
                        LogUtils.e("查询成功：" + t.size() + "条数据");
                        if (mView != null) {
                            mView.onGetActivityData((List<ActivityItemData>) t);
                            mView.dismissWaiting();
                        }
                        checkItemDataTimer(CommonHawkUtils.getBabyId());
                    }
                });
    }

    /**
     * 获取本地所有数据
     */
    public void getLocalAllItemData() {
        // A null list takes the local-only branch of uploadLocalItemData: 15 rows at the current
        // offset, with nothing fetched or saved.
        uploadLocalItemData(null, 0, 1);
    }

    /**
     * 上传最新一页的数据到本地
     *
     * @param activityItemList
     * @param noteType
     */
    private void uploadLocalItemData(final ActivityItemList activityItemList, final int noteType, final int pageIndex) {
        // With no server rows, local paging uses a fixed size of 15. Offset advances before the
        // query runs, so offset 0 yields "limit 15 offset 0" and leaves offset at 15 for the next
        // call.
        if (activityItemList == null || activityItemList.getData() == null || activityItemList.getData().isEmpty()) {
            totalCountPerPage = 15;
            String localSql = "datastate != 3 and babyid = '" + CommonHawkUtils.getBabyId() + "'" + " order by datatime desc "
                    + "limit " + totalCountPerPage + " offset " + offset;
            offset += totalCountPerPage;
            LogUtils.e(localSql);
            findActivityItemData(localSql);
            return;
        }

        // Today's date as yyyy-MM-dd in the device zone. Item times are in seconds, so they are
        // multiplied by 1000 before formatting.
        final String currentDate = TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd"));
        final List<ActivityItemData> localItemDataList = new ArrayList<>();
        for (int i = 0; i < activityItemList.getData().size(); i++) {
            ActivityItemData itemData = activityItemList.getData().get(i);
            Calendar c = Calendar.getInstance();
            c.clear();
            c.setTimeInMillis(itemData.getDataTime() * 1000L);

            /**
             * 保存本地数据的时候，如果不是当天数据。给其装饰时间
             */
            String itemDate = TimeUtils.millis2String(itemData.getDataTime() * 1000L, new SimpleDateFormat("yyyy-MM-dd"));
            // Items whose date string differs from today's get that string as their decoration
            // time, while today's items keep whatever value they already had.
            if (!itemDate.equals(currentDate)) {
                itemData.setDecorationTime(itemDate);
            }
            // Rows are marked with the network data state and tied to the current baby id, because
            // the local page queries filter on babyid.
            itemData.setDataState(ActivityItemData.DATA_STATE_NET);
            itemData.setBabyid(CommonHawkUtils.getBabyId());

            // For snack items with a non-empty list, each snack takes the parent's snack time and
            // the baby id, and the list is stored as one JSON string. Empty or null lists leave
            // snackBeans untouched.
            if (itemData.getNoteType() == ActivityItemData.NOTE_TYPE_FOOD_SNACKS) {
                if (itemData.getSnacks() != null && !itemData.getSnacks().isEmpty()) {
                    List<SnacksBean> snacksBeanList = new ArrayList<>();
                    for (SnacksBean snacksBean : itemData.getSnacks()) {
                        snacksBean.setSnackTime(itemData.getSnackTime());
                        snacksBean.setBabyId(CommonHawkUtils.getBabyId());
                        snacksBeanList.add(snacksBean);
                    }

                    itemData.setSnackBeans(JsonUtils.toJson(snacksBeanList));
                }

            }
            localItemDataList.add(itemData);
        }

        // Deleting and saving run on an io thread. The observable emits no items and only
        // completes, and the follow-up local query runs on the main thread in onComplete.
        Observable.<ActivityItemData>create(emitter -> {
                // The last item's time serves as this page's lower time bound in the delete
                // conditions below.
                long mLastTime = localItemDataList.get(localItemDataList.size() - 1).getDataTime();
                // A page of fewer than 15 items on page 1 deletes every row whose datastate is
                // '0'; on a later page it deletes all rows older than the previous bound,
                // MainFragment.mLastEndTime. A full page deletes only its own span: on page 1,
                // rows at or after mLastTime; on later pages, rows in [mLastTime, mLastEndTime).
                // For example, a full page 2 with mLastEndTime 5000 and a last item at 3000
                // deletes rows with 3000 <= datatime < 5000.
                if (activityItemList.getData().size() < 15) {
                    if (pageIndex == 1) {
                        int deleteRow = DataSupport.deleteAll(ActivityItemData.class, "datastate = ?", "0");
                        LogUtils.e("第一页正常数据不满15条：全部删除了" + deleteRow + "条数据");
                    } else {
                        int deleteRow = DataSupport.deleteAll(ActivityItemData.class, "datatime < ?", MainFragment.mLastEndTime + "");
                        LogUtils.e("第" + pageIndex + "页正常数据满15条：删除 " + MainFragment.mLastEndTime + " 时间之后的数据，共" + deleteRow + "条数据");
                    }
                } else {
                    if (pageIndex == 1) {
                        int deleteRow = DataSupport.deleteAll(ActivityItemData.class, "datatime >= ?", mLastTime + "");
                        LogUtils.e("第一页正常数据>=15条：删除 " + mLastTime + " 时间之前的数据，共" + deleteRow + "条数据");
                    } else {
                        int deleteRow = DataSupport.deleteAll(ActivityItemData.class, "datatime >= ? and datatime < ?", mLastTime + "", MainFragment.mLastEndTime + "");
                        LogUtils.e("第" + pageIndex + "页正常数据满15条：删除 [" + mLastTime + " , " + MainFragment.mLastEndTime + "] 时间之前的数据，共" + deleteRow + "条数据");
                    }
                }
                // The static bound shared with MainFragment is moved to this page's lower time, so
                // the next page's range ends where this one began; in the example above it becomes
                // 3000.
                MainFragment.mLastEndTime = mLastTime;
                totalCountPerPage = localItemDataList.size();
                // Existence is checked before saving, so totalCountPerPage ends as the count of
                // rows that were inserted rather than updated. saveOrUpdate matches on the
                // datatime and notetype pair.
                for (ActivityItemData itemData : localItemDataList) {
                    boolean isExisted = DataSupport.isExist(ActivityItemData.class, "datatime = ? and notetype = ?", itemData.getDataTime() + "", itemData.getNoteType() + "");
                    if (isExisted) {
                        totalCountPerPage = totalCountPerPage - 1;
                    }
                    String whereStr = "datatime = ? and notetype = ?";
                    itemData.saveOrUpdate(whereStr, itemData.getDataTime() + "", itemData.getNoteType() + "");
                }
                LogUtils.e("实际保存:" + totalCountPerPage + "条数据");
                // Completion fires only after every save. An exception inside this block goes to
                // onError, which only logs, so no local query runs in that case.
                emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ActivityItemData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ActivityItemData value) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // This is the same local query as the empty-page branch, but its limit is
                        // the number of newly inserted rows. With offset 15 and 15 new rows it
                        // reads "limit 15 offset 15". If every row already existed, the limit is 0
                        // and the query returns no rows.
                        String localSql = "datastate != 3 and babyid = '" + CommonHawkUtils.getBabyId() + "'" + " order by datatime desc "
                                + "limit " + totalCountPerPage + " offset " + offset;
                        offset += totalCountPerPage;
                        LogUtils.e(localSql);
                        findActivityItemData(localSql);
                    }
                });
    }

    /**
     * 更新摘要信息数据
     *
     * @param dataTime
     * @param isAdd
     */
    public void updateSummaryData(long dataTime, boolean isAdd) {
        // Looks up local rows by datatime only, so when several rows share a time the first one
        // returned is used. No match does nothing. isAdd chooses between adding the row to the
        // summary and removing it.
        DataSupport.where("datatime = ?", dataTime + "")
                .findAsync(ActivityItemData.class)
                .listen(new FindMultiCallback() {
                    @Override
                    public <T> void onFinish(List<T> t) {
                        if (t == null || t.isEmpty()) {
                            return;
                        }
                        if (isAdd) {
                            addSummaryData((ActivityItemData) t.get(0));
                        } else {
                            deleteSummaryData((ActivityItemData) t.get(0));
                        }
                    }
                });
    }

    /**
     * 获取正常活动数据
     *
     * @param noteType
     * @param pageIndex
     */
    public void getActivityData(final int noteType, final int pageIndex) {
        // Page 1 resets paging state and shows the waiting indicator. mView is not null-checked
        // here, so a view must be attached when this call is made.
        if (pageIndex == 1) {
            offset = 0;
            totalCountPerPage = 0;
            mView.showWaiting();
        }

        // Note type 0 is the normal paged list fetched from the server; every other type is
        // answered from the stored summary without a network call.
        if (noteType == 0) {//正常活动类型
            GetUserActivityDataListRequest request = new GetUserActivityDataListRequest();
            request.setBabyid(CommonHawkUtils.getBabyId());
            request.setNoteType(noteType);
            request.setPageindex(pageIndex);
            IO.getInstance()
                    .execute(ActivityApi.class)
                    .getBabyActivityDataList(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SupportSubscriber<ActivityItemList>() {

                        @Override
                        public void _onError(int code, String error) {
                            LogUtils.e(code, error);
                            if (mView != null) {
                                mView.showErrorTip(code, error);
                            }
                            // On a network error the view shows the error, and the list still
                            // falls back to local rows at the current offset.
                            uploadLocalItemData(null, noteType, pageIndex);
                        }

                        @Override
                        public void _onSuccess(ActivityItemList result) {
                            uploadLocalItemData(result, noteType, pageIndex);
                        }
                    });
        } else {
            getSpecialNoteTypeData(noteType);
        }
    }

    /**
     * ******************************************摘要类型************************************
     */

    /**
     * 获取不同特殊摘要数据类型数据
     *
     * @param noteType
     */
    private void getSpecialNoteTypeData(final int noteType) {
        // Collects comma-separated data times for whichever summary type is asked for, not just
        // sleep. Times 100 and 200 become "100,200,", which is then trimmed and wrapped as
        // "(100,200)".
        String sleepDataTimeIds = "";
        if (HawkUtils.getSummaryData() != null) {
            summaryEntity = HawkUtils.getSummaryData();
        }

        // Without any summary, the view receives a null list and the waiting indicator is
        // dismissed.
        if (summaryEntity == null) {
            if (mView != null) {
                mView.onGetActivityData(null);
                mView.dismissWaiting();
            }
            return;
        }
        // Each branch assumes the summary data and that type's bean are non-null, and reads the
        // data time of every entry. Any note type not handled here leaves the string empty, so the
        // view gets null.
        if (noteType == ActivityItemData.NOTE_TYPE_SLEEP) {//睡觉
            List<ActivitySummaryEntity.ActivitySummaryItemEntity.SleepDataBean.DataListBeanXXX> sleepTimeList = summaryEntity.getData().getSleepData().getDataList();
            if (sleepTimeList == null || sleepTimeList.isEmpty()) {
                sleepDataTimeIds = "";
            } else {
                for (int i = 0; i < sleepTimeList.size(); i++) {
                    sleepDataTimeIds = sleepDataTimeIds + sleepTimeList.get(i).getDataTime() + ",";
                }
            }
        } else if (noteType == ActivityItemData.NOTE_TYPE_DIAPER) {//便便尿
            List<ActivitySummaryEntity.ActivitySummaryItemEntity.DiaperDataBean.DataListBeanX> diaperTimeList = summaryEntity.getData().getDiaperData().getDataList();
            if (diaperTimeList == null || diaperTimeList.isEmpty()) {
                sleepDataTimeIds = "";
            } else {
                for (int i = 0; i < diaperTimeList.size(); i++) {
                    sleepDataTimeIds = sleepDataTimeIds + diaperTimeList.get(i).getDataTime() + ",";
                }
            }
        } else if (noteType == ActivityItemData.NOTE_TYPE_BOTTLE) {//奶粉
            List<ActivitySummaryEntity.ActivitySummaryItemEntity.BottleDataBean.DataListBean> formulaMilkTimeList = summaryEntity.getData().getBottleData().getDataList();
            if (formulaMilkTimeList == null || formulaMilkTimeList.isEmpty()) {
                sleepDataTimeIds = "";
            } else {
                for (int i = 0; i < formulaMilkTimeList.size(); i++) {
                    sleepDataTimeIds = sleepDataTimeIds + formulaMilkTimeList.get(i).getDataTime() + ",";
                }
            }
        } else if (noteType == ActivityItemData.NOTE_TYPE_FOOD_SNACKS) {//零食
            List<ActivitySummaryEntity.ActivitySummaryItemEntity.SnackDataBean.DataListBeanXX> snacksTimeList = summaryEntity.getData().getSnackData().getDataList();
            if (snacksTimeList == null || snacksTimeList.isEmpty()) {
                sleepDataTimeIds = "";
            } else {
                for (int i = 0; i < snacksTimeList.size(); i++) {
                    sleepDataTimeIds = sleepDataTimeIds + snacksTimeList.get(i).getDataTime() + ",";
                }
            }
        }

        if (TextUtils.isEmpty(sleepDataTimeIds)) {
            if (mView != null) {
                mView.onGetActivityData(null);
                mView.dismissWaiting();
            }
            return;
        }

        String dataTimeItems = "";
        // A non-empty string always ends with a comma here, so the last comma is cut off before
        // the times are wrapped in parentheses.
        if (sleepDataTimeIds.endsWith(",")) {//去除最后一个逗号
            dataTimeItems = sleepDataTimeIds.substring(0, sleepDataTimeIds.lastIndexOf(","));
        } else {
            dataTimeItems = sleepDataTimeIds;
        }

        final String dataTimeItemStr = "(" + dataTimeItems + ")";
        // The times are written into the SQL as numbers from longs, while the note type is bound
        // as an argument. Results come back newest first.
        final String whereCaluse = "datatime in " + dataTimeItemStr + " and notetype = ?";
        DataSupport.where(whereCaluse, noteType + "")
                .order("datatime desc")
                .findAsync(ActivityItemData.class)
                .listen(new FindMultiCallback() {
                    @Override
                    public <T> void onFinish(List<T> t) {
                        LogUtils.e("摘要数据：共" + t.size() + "条数据");
                        if (mView != null) {
                            mView.onGetActivityData((List<ActivityItemData>) t);
                            mView.dismissWaiting();
                        }
                    }
                });
    }


    /**
     * If no summary is stored, an empty one is built with all four type lists present, so the list
     * accesses below do not meet nulls. Only sleep entries change the lists; every other type is
     * just persisted again and reported to the view.
     */
    private void addSummaryData(ActivityItemData activityItemData) {
        if (HawkUtils.getSummaryData() != null) {
            summaryEntity = HawkUtils.getSummaryData();
        }
        if (summaryEntity == null) {
            summaryEntity = new ActivitySummaryEntity();
            ActivitySummaryEntity.ActivitySummaryItemEntity activitySummaryItemEntity = new ActivitySummaryEntity.ActivitySummaryItemEntity();
            ActivitySummaryEntity.ActivitySummaryItemEntity.BottleDataBean bottleDataBean = new ActivitySummaryEntity.ActivitySummaryItemEntity.BottleDataBean();
            ActivitySummaryEntity.ActivitySummaryItemEntity.SleepDataBean sleepDataBean = new ActivitySummaryEntity.ActivitySummaryItemEntity.SleepDataBean();
            ActivitySummaryEntity.ActivitySummaryItemEntity.DiaperDataBean diaperDataBean = new ActivitySummaryEntity.ActivitySummaryItemEntity.DiaperDataBean();
            ActivitySummaryEntity.ActivitySummaryItemEntity.SnackDataBean snackDataBean = new ActivitySummaryEntity.ActivitySummaryItemEntity.SnackDataBean();
            bottleDataBean.setDataList(new ArrayList<ActivitySummaryEntity.ActivitySummaryItemEntity.BottleDataBean.DataListBean>());
            sleepDataBean.setDataList(new ArrayList<ActivitySummaryEntity.ActivitySummaryItemEntity.SleepDataBean.DataListBeanXXX>());
            diaperDataBean.setDataList(new ArrayList<ActivitySummaryEntity.ActivitySummaryItemEntity.DiaperDataBean.DataListBeanX>());
            snackDataBean.setDataList(new ArrayList<ActivitySummaryEntity.ActivitySummaryItemEntity.SnackDataBean.DataListBeanXX>());
            activitySummaryItemEntity.setBottleData(bottleDataBean);
            activitySummaryItemEntity.setSleepData(sleepDataBean);
            activitySummaryItemEntity.setDiaperData(diaperDataBean);
            activitySummaryItemEntity.setSnackData(snackDataBean);
            summaryEntity.setData(activitySummaryItemEntity);
        }

        // A sleep entry with the same data time already in the list skips every update, but the
        // summary is still saved and the view is still notified.
        if (activityItemData.getNoteType() == ActivityItemData.NOTE_TYPE_SLEEP) {//睡觉
            boolean isExistNowPositon = false;
            for (int i = 0; i < summaryEntity.getData().getSleepData().getDataList().size(); i++) {
                if (activityItemData.getDataTime() == summaryEntity.getData().getSleepData().getDataList().get(i).getDataTime()) {
                    isExistNowPositon = true;
                    break;
                }
            }

            if (!isExistNowPositon) {
                ActivitySummaryEntity.ActivitySummaryItemEntity.SleepDataBean.DataListBeanXXX dataBeanXXX = new ActivitySummaryEntity.ActivitySummaryItemEntity.SleepDataBean.DataListBeanXXX();
                dataBeanXXX.setAddDataTime(activityItemData.getAddDataTime());
                dataBeanXXX.setAddUser(activityItemData.getAddUser());
                dataBeanXXX.setNoteType(activityItemData.getNoteType());
                dataBeanXXX.setDataTime(activityItemData.getDataTime());
                dataBeanXXX.setEndSleepTime(activityItemData.getEndSleepTime());
                dataBeanXXX.setStartSleepTime(activityItemData.getStartSleepTime());
                // New entries go to the front and the list is capped at 8 by dropping the last
                // one; 8 entries plus one new gives 9, and index 8 is removed. The total count
                // still rises by one, so it can exceed the list size.
                summaryEntity.getData().getSleepData().getDataList().add(0, dataBeanXXX);

                if (summaryEntity.getData().getSleepData().getDataList().size() > 8) {
                    summaryEntity.getData().getSleepData().getDataList().remove(summaryEntity.getData().getSleepData().getDataList().size() - 1);
                }
                summaryEntity.getData().getSleepData().setSleepTotalCount((summaryEntity.getData().getSleepData().getSleepTotalCount() + 1));
                // The last sleep time takes the item's end time, the sleeping flag follows whether
                // the item's timer status is TIMER_STATUS_TIMING, and the start time is copied
                // over.
                summaryEntity.getData().getSleepData().setLastSleepTime(activityItemData.getEndSleepTime());
                summaryEntity.getData().getSleepData().setIsSleeping(activityItemData.getDataStatus() == ActivityItemData.TIMER_STATUS_TIMING ? true : false);
                summaryEntity.getData().getSleepData().setSleepingStartTime(activityItemData.getStartSleepTime());
            }
        }

        // The whole summary is written back so that getSpecialNoteTypeData reads the change, and
        // the view is told with isAdd true.
        HawkUtils.setSummaryData(summaryEntity);
        if (mView != null) {
            mView.onSummaryAddOrDelete(activityItemData.getDataTime(), activityItemData.getNoteType(), true);
        }
    }

    /**
     * 删除摘要中本地数据
     *
     * @param activityItemData
     */
    private void deleteSummaryData(ActivityItemData activityItemData) {
        if (HawkUtils.getSummaryData() != null) {
            summaryEntity = HawkUtils.getSummaryData();
        }
        // With no summary stored, the view is still told about the removal so it can update
        // itself.
        if (summaryEntity == null) {
            if (mView != null) {
                mView.onSummaryAddOrDelete(activityItemData.getDataTime(), activityItemData.getNoteType(), false);
            }
            return;
        }

        if (activityItemData.getNoteType() == ActivityItemData.NOTE_TYPE_SLEEP) {//睡觉
            // Finds the first sleep entry with the same data time. A result of -1 means none was
            // found, and the summary is then saved unchanged.
            int deletePosition = -1;
            if (summaryEntity.getData().getSleepData().getDataList() != null && !summaryEntity.getData().getSleepData().getDataList().isEmpty()) {
                for (int i = 0; i < summaryEntity.getData().getSleepData().getDataList().size(); i++) {
                    if (summaryEntity.getData().getSleepData().getDataList().get(i).getDataTime() == activityItemData.getDataTime()) {
                        deletePosition = i;
                        break;
                    }
                }
            }

            if (deletePosition != -1) {
                summaryEntity.getData().getSleepData().getDataList().remove(deletePosition);
                // Unlike adding, the count is reset to the list size left after removal; a count
                // of 12 with 8 entries becomes 7.
                summaryEntity.getData().getSleepData().setSleepTotalCount(summaryEntity.getData().getSleepData().getDataList().size());

                if (summaryEntity.getData().getSleepData().getDataList() != null && !summaryEntity.getData().getSleepData().getDataList().isEmpty()) {
                    // The last sleep time is taken from the new first entry's data time, not its
                    // end time as in addSummaryData, and the sleeping flag is always cleared.
                    summaryEntity.getData().getSleepData().setLastSleepTime(summaryEntity.getData().getSleepData().getDataList().get(0).getDataTime());
                    summaryEntity.getData().getSleepData().setIsSleeping(false);
                    summaryEntity.getData().getSleepData().setSleepingStartTime(summaryEntity.getData().getSleepData().getDataList().get(0).getStartSleepTime());
                } else {
                    // Once the list is empty, the last sleep time and the start time are zeroed.
                    summaryEntity.getData().getSleepData().setLastSleepTime(0);
                    summaryEntity.getData().getSleepData().setIsSleeping(false);
                    summaryEntity.getData().getSleepData().setSleepingStartTime(0);
                }
            }
        }

        HawkUtils.setSummaryData(summaryEntity);

        if (mView != null) {
            mView.onSummaryAddOrDelete(activityItemData.getDataTime(), activityItemData.getNoteType(), false);
        }
    }

    /**
     * 活动摘要数据
     */
    public void getBabyActivitySummaryData() {
        // Fetches the summary from the server for the current baby. On success it records the
        // current time in milliseconds and persists the result before passing it to the view, so
        // the other summary methods see it. On error the view gets null and the stored summary is
        // left as it was.
        IO.getInstance()
                .execute(ActivityApi.class)
                .getBabyActivitySummaryData(new BabyIdRequest(CommonHawkUtils.getBabyId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SupportSubscriber<ActivitySummaryEntity>() {

                    @Override
                    public void _onError(int code, String error) {
                        LogUtils.e(code, error);
                        if (mView != null) {
                            mView.showErrorTip(code, error);
                            mView.onActivitySummaryData(null);
                        }
                    }

                    @Override
                    public void _onSuccess(ActivitySummaryEntity result) {
                        result.setUpdateTime(System.currentTimeMillis());
                        HawkUtils.setSummaryData(result);
                        if (mView != null) {
                            mView.onActivitySummaryData(result);
                        }
                    }
                });
    }

    /**
     * 删除活动数据
     *
     * @param activityItemData
     */
    public void deleteActivityItemData(final ActivityItemData activityItemData) {
        ActivityItemDeleteRequest request = new ActivityItemDeleteRequest();

        // For an item whose timer is running, the matching nursing or sleep timer first receives
        // the same (-1, 2) action that checkItemDataTimer posts when no timer is found.
        if (activityItemData.getDataStatus() == ActivityItemData.TIMER_STATUS_TIMING) {//正在计时
            if (activityItemData.getNoteType() == ActivityItemData.NOTE_TYPE_NURSING) {
                EventBus.getDefault().post(new com.garretro.babytracker.entity.nursing.NursingTimerActionEntity(-1, 2));
            } else if (activityItemData.getNoteType() == ActivityItemData.NOTE_TYPE_SLEEP) {
                EventBus.getDefault().post(new SleepingTimerActionEntity(-1, 2));
            }
        }

        // The server request identifies the item by baby id, add time and note type, with handType
        // "delete".
        request.setBabyid(activityItemData.getBabyid());
        request.setAddDataTime(activityItemData.getAddDataTime());
        request.setNoteType(activityItemData.getNoteType());
        request.setHandType("delete");
        // The local row is marked with DATA_STATE_DELETED and saved by datatime match. The server
        // call starts in the save callback whatever the success flag is.
        activityItemData.setDataState(ActivityItemData.DATA_STATE_DELETED);
        activityItemData.saveOrUpdateAsync("datatime = ?", activityItemData.getDataTime() + "")
                .listen(success -> deleteActivityData(activityItemData, request));
    }

    /**
     * Shows the waiting indicator, then asks the server to delete the item.
     */
    private void deleteActivityData(final ActivityItemData activityItemData, ActivityItemDeleteRequest request) {
        if (mView != null) {
            mView.showWaiting();
        }
        IO.getInstance()
                .execute(ActivityApi.class)
                .deleteBabyActivityData(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SupportSubscriber<CommonResult>() {

                    @Override
                    public void _onError(int code, String error) {
                        // The change event, with type 1 and the item's time passed twice, is
                        // posted on error as well as on success, so listeners refresh either way.
                        EventBus.getDefault().post(new ActivityItemDataChangeEvent(1, activityItemData.getDataTime(), activityItemData.getDataTime()));
                        if (mView != null) {
                            mView.showErrorTip(code, error);
                        }
                    }

                    @Override
                    public void _onSuccess(CommonResult result) {
                        EventBus.getDefault().post(new ActivityItemDataChangeEvent(1, activityItemData.getDataTime(), activityItemData.getDataTime()));
                        if (mView != null) {
                            // Only a successful response reaches onDeleteComplete.
                            mView.onDeleteComplete(activityItemData, result);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (mView != null) {
                            // The waiting indicator is dismissed only in onComplete.
                            mView.dismissWaiting();
                        }
                    }
                });
    }

    /**
     * 检测计时器
     *
     * @param babyId
     */
    private void checkItemDataTimer(final String babyId) {
        /**
         * 计时器有：睡觉、喂养
         */
        DataSupport.where("babyid = ? and datastate != ? and datastatus = ? and notetype in (?,?)", babyId, "3", "0", "4", "13")
                .findAsync(ActivityItemData.class)
                .listen(new FindMultiCallback() {
                    // Lists the given baby's rows matching the fixed datastate, datastatus and
                    // notetype filters, then posts one sleep and one nursing timer action each
                    // time it runs.
                    @Override
                    public <T> void onFinish(List<T> t) {
                        // A null result posts (-1, 2) to both timers.
                        if (t == null) {
                            EventBus.getDefault().post(new SleepingTimerActionEntity(-1, 2));
                            EventBus.getDefault().post(new com.garretro.babytracker.entity.nursing.NursingTimerActionEntity(-1, 2));
                            return;
                        }

                        long sleepDataTime = -1;

                        // The first sleep row whose status equals TIMER_STATUS_TIMING supplies its
                        // start time in milliseconds with action 0. If none matches, -1 is posted
                        // with action 2. For example, a running sleep row started at 1500 ms posts
                        // (1500, 0).
                        for (int i = 0; i < t.size(); i++) {
                            if (((ActivityItemData) t.get(i)).getNoteType() == ActivityItemData.NOTE_TYPE_SLEEP
                                    && ((ActivityItemData) t.get(i)).getDataStatus() == ActivityItemData.TIMER_STATUS_TIMING) {
                                sleepDataTime = ((ActivityItemData) t.get(i)).getStartSleepTimeMills();
                                break;
                            }
                        }
                        if (sleepDataTime != -1) {//存在计时器
                            EventBus.getDefault().post(new SleepingTimerActionEntity(sleepDataTime, 0));
                        } else {//不存在计时器
                            EventBus.getDefault().post(new SleepingTimerActionEntity(sleepDataTime, 2));
                        }

                        long feedingDataTime = -1;

                        // Nursing follows the same rule as sleep, using the nursing start time in
                        // milliseconds of the first running nursing row.
                        for (int i = 0; i < t.size(); i++) {
                            if (((ActivityItemData) t.get(i)).getNoteType() == ActivityItemData.NOTE_TYPE_NURSING
                                    && ((ActivityItemData) t.get(i)).getDataStatus() == ActivityItemData.TIMER_STATUS_TIMING) {
                                feedingDataTime = ((ActivityItemData) t.get(i)).getNursingStartTimeMills();
                                break;
                            }
                        }
                        if (feedingDataTime != -1) {//存在计时器
                            EventBus.getDefault().post(new com.garretro.babytracker.entity.nursing.NursingTimerActionEntity(feedingDataTime, 0));
                        } else {//不存在计时器
                            EventBus.getDefault().post(new com.garretro.babytracker.entity.nursing.NursingTimerActionEntity(feedingDataTime, 2));
                        }
                    }
                });
    }
}
