/*
 * Runs the home screen's activity timeline and summary for the current baby. It pulls pages of
 * activity records from the server and mirrors them into the local LitePal table of
 * ActivityItemData. It then serves each page to the view from that table, so the view always reads
 * the local copy, even when the network call fails. The fields offset and totalCountPerPage carry
 * paging state between calls, and getActivityData must be called with page index 1 first so that
 * both are reset. After each local page load, the running sleep and nursing timers are worked out
 * again from stored rows and posted over EventBus. Deletion marks a row locally, calls the server
 * and then removes the row, while a summary cached in HawkUtils is patched in place as single
 * records are added or removed.
 */
package com.garretro.babytracker.ui.main.presenter;

import com.cybetor.common.base.BasePresenter;
import com.cybetor.common.entity.CommonResult;
import com.cybetor.common.http.io.IO;
import com.cybetor.common.http.io.SupportSubscriber;
import com.cybetor.common.utils.CommonHawkUtils;
import com.cybetor.common.utils.JsonUtils;
import com.cybetor.common.utils.TimeUtils2;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.garretro.babytracker.api.ActivityApi;
import com.garretro.babytracker.api.CareApi;
import com.garretro.babytracker.entity.CareTemperatureEntity;
import com.garretro.babytracker.entity.nursing.NursingTimerActionEntity;
import com.garretro.babytracker.entity.sleep.SleepingTimerActionEntity;
import com.garretro.babytracker.event.ActivityItemDataChangeEvent;
import com.garretro.babytracker.request.ActivityItemDeleteRequest;
import com.garretro.babytracker.request.BabyIdRequest;
import com.garretro.babytracker.request.GetUserActivityDataListRequest;
import com.garretro.babytracker.result.ActivityItemData;
import com.garretro.babytracker.result.ActivityItemList;
import com.garretro.babytracker.result.ActivitySummaryEntity;
import com.garretro.babytracker.result.ActivitySummaryItemData;
import com.garretro.babytracker.result.NotificationInfoResult;
import com.garretro.babytracker.result.SnacksBean;
import com.garretro.babytracker.ui.main.contract.HomeContract;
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
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindMultiCallback;
import org.litepal.crud.callback.SaveCallback;

/**
 * Presenter for HomeContract. Every network call here subscribes on the RxJava io scheduler and
 * observes on the Android main thread, so the server callbacks that touch mView run on the UI
 * thread.
 */
public class HomePresenter extends BasePresenter<HomeContract> {

    /**
     * Row offset into the local table for the next page read by uploadLocalItemData. It grows by
     * totalCountPerPage after each page is built and is reset to 0 only when getActivityData gets
     * page index 1. Example: two empty-server pages read rows from offset 0 and then 15, leaving
     * offset at 30.
     */
    private int offset = 0;
    /**
     * LIMIT used by the next local page query. It is 15 when the server sent nothing; otherwise it
     * is the number of server rows that were not yet in the local table.
     */
    private int totalCountPerPage = 0;

    /**
     * 按where条件查询数据库中的数据项
     *
     * @param condition where字符串条件
     */
    private void findActivityItemData(String condition, int noteType) {
        // The condition string already carries its own order, limit and offset clauses, so the
        // whole page is chosen by this one query. The callback hands the rows to the view and then
        // re-checks the timers.
        DataSupport.where(condition).findAsync(ActivityItemData.class).listen(new FindMultiCallback() {
            @Override
            public <T> void onFinish(List<T> list) {

                LogUtils.e("查询成功：" + (list.size()) + "条数据");

                if (mView != null) {
                    // The unchecked cast holds because the query targets ActivityItemData.class.
                    // noteType is passed back unchanged so the view can tell which request the
                    // list answers.
                    mView.onGetActivityData((List<ActivityItemData>) list, noteType);
                    mView.dismissWaiting();
                }

                // The timer check runs after every local page load, even when mView is null, so
                // timer events are posted whether or not the page was shown.
                checkItemDataTimer(CommonHawkUtils.getBabyId());
            }
        });
    }

    /**
     * 检查本地查询出来的当前用户的所有数据中是否含有状态为开始的睡觉和哺乳
     * 有则自动计时、否则不计时
     */
    private void checkItemDataTimer(String babyId) {
        // Selects rows of the given baby whose datastate is not "3", whose datastatus is "0" and
        // whose notetype is one of the two listed values. LitePal binds the trailing arguments to
        // the ? placeholders in order.
        String where = "babyid = ? and datastate != ? and datastatus = ? and notetype in (?,?)";
        DataSupport.where(where, babyId, "3", "0", "4","13").findAsync(ActivityItemData.class).listen(new FindMultiCallback() {
            @Override
            public <T> void onFinish(List<T> list) {
                /*
                 *找到状态为开始并且数据类型为睡觉的Item
                 */
                if (list != null) {
                    // -1 marks "no running sleep found". Because the loop breaks on the first
                    // match, only the first timing sleep row in list order sets the start time if
                    // several exist.
                    long timerStartTimeMills = -1;
                    for (int i = 0; i < list.size(); i++) {
                        //查询正在休息的数据
                        if (((ActivityItemData) list.get(i)).getNoteType() == ActivityItemData.NOTE_TYPE_SLEEP && ((ActivityItemData) list.get(i)).getDataStatus() == ActivityItemData.TIMER_STATUS_TIMING) {
                            timerStartTimeMills = ((ActivityItemData) list.get(i)).getStartSleepTimeMills();
                            break;
                        }
                    }

                    if (timerStartTimeMills != -1) {
                        // Action code 0 with a real start time starts or resumes the sleep timer.
                        // Code 2 with -1 is the stop signal, the same pair deleteActivityItemData
                        // and the null-list fallback below send.
                        EventBus.getDefault().post(new SleepingTimerActionEntity(timerStartTimeMills, 0));
                    } else {
                        EventBus.getDefault().post(new SleepingTimerActionEntity(timerStartTimeMills, 2));
                    }


                    // The nursing search runs independently of the sleep result, so both timers
                    // can be running at once and each gets its own start or stop event.
                    long nursingStartTimeMills = -1;
                    for (int i = 0; i < list.size(); i++) {
                        //查询正在哺乳的数据
                        if (((ActivityItemData) list.get(i)).getNoteType() == ActivityItemData.NOTE_TYPE_NURSING && ((ActivityItemData) list.get(i)).getDataStatus() == ActivityItemData.TIMER_STATUS_TIMING) {
                            nursingStartTimeMills = ((ActivityItemData) list.get(i)).getNursingStartTimeMills();
                            break;
                        }
                    }

                    if (nursingStartTimeMills != -1) {
                        EventBus.getDefault().post(new NursingTimerActionEntity(nursingStartTimeMills, 0));
                    }
                    else
                    {
                        EventBus.getDefault().post(new NursingTimerActionEntity(nursingStartTimeMills, 2));
                    }
                    // Returning here keeps the fallback stop events below from being posted a
                    // second time.
                    return;
                }

                // Reached only when the query gave a null list; both timers are then told to stop.
                EventBus.getDefault().post(new SleepingTimerActionEntity(-1, 2));//停止sleep计时
                EventBus.getDefault().post(new NursingTimerActionEntity(-1, 2));//停止哺乳计时
            }
        });
    }

    /**
     * 从云端删除数据
     */
    private void deleteActivityData(ActivityItemData activityItemData, ActivityItemDeleteRequest request) {
        // Server-side delete, called only from the save callback in deleteActivityItemData, so the
        // local row already carries the deleted state when this request starts.
        IO.getInstance().execute(ActivityApi.class).deleteBabyActivityData(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SupportSubscriber<CommonResult>() {
                    @Override
                    public void _onError(int code, String message) {
                        // On failure the local row keeps the deleted state set earlier. A change
                        // event using the row's dataTime as both bounds is still posted so
                        // listeners refresh that moment.
                        EventBus.getDefault().post(new ActivityItemDataChangeEvent(1, activityItemData.getDataTime(), activityItemData.getDataTime()));

                        if (mView != null) {
                            mView.showErrorTip(code, message);
                        }
                    }

                    @Override
                    public void _onSuccess(CommonResult result) {
                        // The local row is removed by datatime alone, so every stored row with the
                        // same timestamp goes, whatever its note type. The summary is then
                        // refreshed from the server.
                        DataSupport.deleteAll(ActivityItemData.class, "datatime = ?", activityItemData.getDataTime() + "");

                        LogUtils.e("删除" + activityItemData.getDataTime() + "成功");

                        //同时更新本地概览信息
                        getBabyActivitySummaryData();

                        //通知删除成功
                        if (mView != null) {
                            // The view hears of the deletion before the change event goes out on
                            // EventBus.
                            mView.onDeleteComplete(activityItemData, result);
                        }

                        EventBus.getDefault().post(new ActivityItemDataChangeEvent(1, activityItemData.getDataTime(), activityItemData.getDataTime()));
                    }

                    @Override
                    public void onComplete() {
                        // After the base handling, the waiting indicator is dismissed once the
                        // delete stream completes.
                        super.onComplete();

                        if (mView != null) {
                            mView.dismissWaiting();
                        }
                    }
                });
    }

    /**
     * 更新宝宝活动概览数据
     */
    public void getBabyActivitySummaryData() {
        // The baby id is read from CommonHawkUtils at call time, so the summary follows whichever
        // baby is current when the request is sent.
        IO.getInstance().execute(ActivityApi.class).getBabyActivitySummaryData(new BabyIdRequest(CommonHawkUtils.getBabyId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SupportSubscriber<ActivitySummaryEntity>() {
                    @Override
                    public void _onError(int code, String message) {
                        // Both the code and the message are written to the log before the view is
                        // told.
                        LogUtils.e(code, message);

                        if (mView != null) {
                            // After the error tip, the view is still called with null so it can
                            // leave its loading state and show an empty summary.
                            mView.showErrorTip(code, message);

                            //获取失败也通知界面
                            mView.onActivitySummaryData(null);
                        }
                    }

                    @Override
                    public void _onSuccess(ActivitySummaryEntity model) {
                        //保存获取到的数据到本地
                        model.setUpdateTime(System.currentTimeMillis());
                        // The model is stamped with the local receive time and cached.
                        // getSpecialNoteTypeData, addSummaryData and deleteSummaryData all read
                        // this cached copy.
                        HawkUtils.setSummaryData(model);

                        if (mView != null) {
                            mView.onActivitySummaryData(model);
                        }
                    }
                });
    }

    /**
     * 获取维护关怀温度信息
     */
    public void getCareTemperatureData(String babyId) {
        // Errors here are only logged; the view is not told when the temperature request fails.
        IO.getInstance().execute(CareApi.class).getCareTemperatureData(new BabyIdRequest(babyId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SupportSubscriber<CareTemperatureEntity>() {
                    @Override
                    public void _onError(int code, String message) {
                        LogUtils.e(code, message);
                    }

                    @Override
                    public void _onSuccess(CareTemperatureEntity model) {
                        // The model is logged and passed on only while a view is attached.
                        if (mView != null) {
                            LogUtils.e(model.toString());

                            mView.onCareTemperatureData(model);
                        }
                    }
                });
    }

    /**
     * 从本地获取活动列表
     */
    public void getLocalAllItemData() {
        // A null model forces the empty-server branch, so this reads the next 15 local rows from
        // the current offset. Page index 1 here does not reset offset, because that reset lives
        // only in getActivityData.
        uploadLocalItemData(null, 0, 1);
    }

    /**
     * 从云端获取活动列表
     *
     * @param noteType 本次默认为0、表示获取当前所有界面的数据
     */
    public void getActivityData(int noteType, int PageIndex) {
        // Page 1 restarts paging: both counters are zeroed and the waiting indicator is shown.
        // mView is used here without a null check, so a view must be attached.
        if (PageIndex == 1) {
            offset = 0;
            totalCountPerPage = 0;
            mView.showWaiting();
        }

        //所有数据请求
        if (noteType == 0) {
            // noteType 0 asks the server for every type, one page at a time.
            GetUserActivityDataListRequest request = new GetUserActivityDataListRequest();
            request.setBabyid(CommonHawkUtils.getBabyId());
            request.setNoteType(noteType);
            request.setPageindex(PageIndex);

            IO.getInstance().execute(ActivityApi.class).getBabyActivityDataList(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SupportSubscriber<ActivityItemList>() {
                        @Override
                        public void _onError(int code, String message) {
                            LogUtils.e(code, message);

                            if (null != mView) {
                                // After showing the error, the code still falls back to local
                                // rows, so the view gets a page even with no network.
                                mView.showErrorTip(code, message);
                            }

                            //如果获取不到数据、也是通知UI界面离线模式
                            uploadLocalItemData(null, noteType, PageIndex);
                        }

                        @Override
                        public void _onSuccess(ActivityItemList model) {
                            // The server page is merged into the local table first; the view is
                            // then fed from that table, not from the model directly.
                            uploadLocalItemData(model, noteType, PageIndex);
                        }
                    });

            // Ends the all-types path so that it never reaches the typed local query below.
            return;
        }

        //获取指定类型请求
        getSpecialNoteTypeData(noteType, PageIndex);
    }

    //类型　页码
    private void getSpecialNoteTypeData(int noteType, int pageIndex) {
        //读取缓存的概览数据
        if (HawkUtils.getSummaryData() != null) {
            // The field is refreshed only when the cache holds a summary. Otherwise it keeps
            // whatever an earlier call left in it, which may be non-null.
            summaryEntity = HawkUtils.getSummaryData();
        }

        // With no summary at all, the view gets a null list tagged with type 0, not the requested
        // type.
        if (summaryEntity == null) {
            if (mView != null) {
                mView.onGetActivityData(null, 0);
            }

            return;
        } else {
            //当前0点的时间戳(秒)
            long currentTimeMills = TimeUtils2.getTimeStamp0ClockByDay(System.currentTimeMillis()) / 1000;

            // The day start was divided by 1000, so datatime is compared in seconds; a midnight of
            // 86,400,000 ms becomes 86400. If noteType matches none of the four branches, the
            // condition stays empty and only the order and limit clauses are appended below.
            String where = "";

            if (noteType == ActivityItemData.NOTE_TYPE_SLEEP) {
                //处理where语句并加载
                where = "datatime >= " + currentTimeMills + " and notetype = 4";
            } else if (noteType == ActivityItemData.NOTE_TYPE_POTTY) {
                //处理where语句并加载
                where = "datatime >= " + currentTimeMills + " and notetype in (18,10)";
            } else if (noteType == ActivityItemData.NOTE_TYPE_WATER) {
                //处理where语句并加载
                where = "datatime >= " + currentTimeMills + " and notetype in (17,14)";
            } else if (noteType == ActivityItemData.NOTE_TYPE_FOOD_SNACKS) {
                //处理where语句并加载
                where = "datatime >= " + currentTimeMills + " and notetype = 5";
            }


            // The page index becomes zero-based, so page 1 gives an offset of 0. With a limit of
            // 2147483647, that first page returns all of today's matching rows in one query.
            int page = pageIndex - 1;
            //分页计算偏移量
            int offset = page * 2147483647;

            //分页数据更多的获取
            where = where + " order by datatime desc limit 2147483647 offset " + offset;

            LogUtils.e("指定类型查询where条件: " + where);

            // Captured by the callback and sent back with the list, so the view knows which type
            // the rows belong to.
            int finalNoteType = noteType;

            DataSupport.where(where).findAsync(ActivityItemData.class).listen(new FindMultiCallback() {
                @Override
                public <T> void onFinish(List<T> list) {
                    LogUtils.e("摘要数据：" + "共" + (list.size()) + "条数据");

                    if (mView != null) {
                        // Unlike findActivityItemData, this path neither dismisses the waiting
                        // indicator nor re-checks the timers.
                        mView.onGetActivityData((List<ActivityItemData>) list, finalNoteType);
                    }
                }
            });
        }
    }

    /**
     * 处理最新获取到的首页数据
     */
    private void uploadLocalItemData(ActivityItemList model, int noteType, int PageIndex) {
        //宝宝没有数据
        if (model == null || model.getData() == null || model.getData().isEmpty()) {
            // With nothing from the server, a fixed page of 15 local rows is read.
            totalCountPerPage = 15;

            //处理where语句并加载
            String where = "datastate != 3 and babyid" + " = '" + CommonHawkUtils.getBabyId() + "' order by datatime desc limit " + totalCountPerPage + " offset " + offset;

            // Offset is advanced right after the condition is built, so the next call reads the
            // following rows. Example: offset 0 gives "limit 15 offset 0" and leaves offset at 15.
            offset = offset + totalCountPerPage;

            LogUtils.e(where);

            findActivityItemData(where, noteType);

            return;
        }

        //宝宝有数据
        String currentDate = TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));

        // Holds the server rows after decoration, in the order the server sent them.
        List<ActivityItemData> dataList = new ArrayList<>();

        //装饰时间轴数据
        for (int i = 0; i < model.getData().size(); i++) {
            ActivityItemData activityItemData = model.getData().get(i);

            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.setTimeInMillis(activityItemData.getDataTime() * 1000L);

            // dataTime is in seconds and is scaled to milliseconds; the 1000L keeps the product a
            // long. Example: 86400 becomes 86,400,000 ms, formatted as a yyyy-MM-dd date.
            String itemDate = TimeUtils.millis2String(activityItemData.getDataTime() * 1000L, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));

            //如果数据非当天则装饰时间信息
            if (!itemDate.equals(currentDate)) {
                // Only rows from a day other than today get a date label for the timeline; rows
                // from today are left as the server sent them.
                activityItemData.setDecorationTime(itemDate);
            }

            //数据本地状态
            activityItemData.setDataState(ActivityItemData.DATA_STATE_NET);

            //添加宝宝id
            activityItemData.setBabyid(CommonHawkUtils.getBabyId());

            //处理snack数据
            if (activityItemData.getNoteType() == ActivityItemData.NOTE_TYPE_FOOD_SNACKS &&
                    activityItemData.getSnacks() != null &&
                    !activityItemData.getSnacks().isEmpty()) {
                // Each snack object is stamped with its parent's snack time and the current baby
                // id. The whole list is then stored as one JSON string in the row, since the row
                // keeps snacks as text.
                List<SnacksBean> snackBeans = new ArrayList<>();
                for (SnacksBean snacksBean : activityItemData.getSnacks()) {
                    snacksBean.setSnackTime(activityItemData.getSnackTime());
                    snacksBean.setBabyId(CommonHawkUtils.getBabyId());

                    snackBeans.add(snacksBean);
                }

                activityItemData.setSnackBeans(JsonUtils.toJson(snackBeans));
            }

            // Every server row is kept, decorated or not; the loop never drops a row.
            dataList.add(activityItemData);
        }

        // The database work runs on the io scheduler inside create. The emitter never sends items,
        // so onComplete is the only signal that does any work. An exception thrown inside is
        // routed to onError and no page is read. The last row is taken as this page's oldest time,
        // so the server is relied on to send rows newest first.
        Observable.<ActivityItemData>create(emitter -> {
            //这轮有的数据最小时间
            long currentMinTime = dataList.get(dataList.size() - 1).getDataTime();

            //如果请求到的item数据未达到一页的最大size则说明达到尾页、则删除更早的本地数据
            if (model.getData().size() < 15) {
                //如果请求的数据是第一页则清空表
                if (PageIndex == 1) {
                    //删除正常的item数据
                    int deleteCount = DataSupport.deleteAll(ActivityItemData.class, "datastate = ?", "0");
                    // A first page shorter than 15 rows means the server holds everything, so
                    // every local row with datastate "0" is dropped before the save. Rows in any
                    // other state stay.
                    LogUtils.e("第一页正常数据不满15条：全部删除了" + deleteCount + "条数据");
                } else {
                    //删除小于上一页最小时间戳的所有数据
                    int deleteCount = DataSupport.deleteAll(ActivityItemData.class,
                            "datatime < ? and datastate = ?", MainFragment.mLastEndTime + "", "0");
                    // A later short page is the last one, so state-"0" rows older than the
                    // previous page's oldest time are dropped; this page's rows are saved again
                    // below.
                    LogUtils.e("第" + PageIndex + "页正常数据满15条：删除 " + MainFragment.mLastEndTime + " 时间之后的数据，共" + deleteCount + "条数据");
                }
            } else {
                // A page of 15 or more rows may have more after it, so only the range this page
                // covers is cleared.
                if (PageIndex == 1) {
                    //删除大于等于本轮最小时间戳的所有数据
                    int deleteCount = DataSupport.deleteAll(ActivityItemData.class,
                            "datatime >= ? and datastate = ?", currentMinTime + "", "0");
                    // On page 1, state-"0" rows at or after this page's oldest time are replaced
                    // by the server's copy; older local rows stay for later pages.
                    LogUtils.e("第一页正常数据>=15条：删除 " + currentMinTime + " 时间之前的数据，共" + deleteCount + "条数据");
                } else {
                    // On later pages the window runs from this page's oldest time up to, but not
                    // including, the previous page's oldest time. Example: previous oldest 5000
                    // and current oldest 3000 clear rows with datatime 3000 to 4999.
                    int deleteCount = DataSupport.deleteAll(ActivityItemData.class,
                            "datatime >= ? and datatime < ? and datastate = ?",
                            currentMinTime + "", MainFragment.mLastEndTime + "", "0");
                    LogUtils.e("第" + PageIndex + "页正常数据满15条：删除 [" + currentMinTime + " , " +
                            MainFragment.mLastEndTime + "]" + " 时间之前的数据，共" + deleteCount + "条数据");
                }
            }

            //记录本页最小时间戳
            MainFragment.mLastEndTime = currentMinTime;

            // The count starts at the page size and drops by one for each row already stored, so
            // it ends as the number of new rows. Example: 15 rows with 4 already present leaves
            // 11.
            totalCountPerPage = dataList.size();
            for (int i = 0; i < dataList.size(); i++) {
                ActivityItemData activityItemData = dataList.get(i);

                // Existence is checked before saveOrUpdate, because after the save every row would
                // exist. The key is datatime plus notetype.
                if(DataSupport.isExist(ActivityItemData.class,
                        "datatime = ? and notetype = ?",
                        activityItemData.getDataTime() + "",
                        activityItemData.getNoteType() + ""))
                {
                    // A row that already exists is updated in place rather than added, so it does
                    // not widen the next local query.
                    totalCountPerPage--;
                }

                //如果已经存在的拿更新数据
                activityItemData.saveOrUpdate("datatime = ? and notetype = ?",
                        activityItemData.getDataTime() + "",
                        activityItemData.getNoteType() + "");
            }

            // Logs how many of this page's rows were new to the table.
            LogUtils.e("实际保存:" + totalCountPerPage + "条数据");

            // Completion is the only signal sent; it triggers the local read in the observer.
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ActivityItemData>() {
                    // The Disposable is not kept, so this work cannot be cancelled from the
                    // presenter.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ActivityItemData activityItemData) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged: no page reaches the view and the waiting
                        // indicator is not dismissed.
                        LogUtils.e(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                        //处理where语句并加载
                        String where = "datastate != 3 and babyid" + " = '" + CommonHawkUtils.getBabyId() + "' order by datatime desc limit " + totalCountPerPage + " offset " + offset;

                        // Offset moves on by the number of new rows. Example: offset 0 with 11 new
                        // rows gives "limit 11 offset 0" and leaves offset at 11.
                        offset = offset + totalCountPerPage;
                        LogUtils.e(where);

                        // The page is read back from the local table, which also triggers the
                        // timer check.
                        findActivityItemData(where, noteType);
                    }
                });
    }

    /**
     * Deletes one record in a fixed order. It posts a stop event for any running timer, marks the
     * row deleted locally, and only after that save finishes asks the server to delete it.
     */
    public void deleteActivityItemData(ActivityItemData activityItemData) {
        // Built here but sent only from the save callback below.
        ActivityItemDeleteRequest request = new ActivityItemDeleteRequest();

        //如果是正在休息或者哺乳、则删除Item后通知停止计时
        if (activityItemData.getDataStatus() == ActivityItemData.TIMER_STATUS_TIMING) {
            //通知哺乳停止计时
            if (activityItemData.getNoteType() == ActivityItemData.NOTE_TYPE_NURSING) {
                // A running nursing row being deleted stops the nursing timer at once, before the
                // server answers.
                EventBus.getDefault().post(new NursingTimerActionEntity(-1, 2));
            }

            if (activityItemData.getNoteType() == ActivityItemData.NOTE_TYPE_SLEEP) {
                //通知休息停止计时
                EventBus.getDefault().post(new SleepingTimerActionEntity(-1, 2));
            }
        }

        //删除数据请求不设置StartSleepTime和EndSleepTime
        request.setBabyid(activityItemData.getBabyid());
        // The server identifies the record by baby id, addDataTime and note type, with handType
        // "delete"; the sleep start and end times are left unset.
        request.setAddDataTime(activityItemData.getAddDataTime());
        request.setNoteType(activityItemData.getNoteType());
        request.setHandType("delete");

        //把删除数据状态置为删除。
        activityItemData.setDataState(ActivityItemData.DATA_STATE_DELETED);

        // The local row is matched by datatime only. The success flag is ignored, so the server
        // delete goes ahead even when the local save fails.
        activityItemData.saveOrUpdateAsync("datatime = ?", activityItemData.getDataTime() + "").listen(new SaveCallback() {
            @Override
            public void onFinish(boolean success) {
                // The server call starts only after the local write has finished.
                deleteActivityData(activityItemData, request);
            }
        });
    }

    /**
     * Summary shared by getSpecialNoteTypeData, addSummaryData and deleteSummaryData. Each reloads
     * it from HawkUtils when the cache holds one, and the add and delete paths write it back
     * afterwards.
     */
    private ActivitySummaryEntity summaryEntity;

    //保存获取到的活动概要数据
    private void saveSummaryData(ActivitySummaryEntity entity) {
        // Flattens the four category lists into ActivitySummaryItemData rows in the order sleep,
        // diaper, water, snacks, and saves them all asynchronously. The view gets the entity after
        // the save; with null data it gets null at once and nothing is saved.
        if (entity.getData() != null) {
            List<ActivitySummaryItemData> temp = new ArrayList<>();

            //保存sleep数据
            saveSleepSummaryData(temp, entity.getData().getSleepData());

            //保存diaper数据
            saveDiaperSummaryData(temp, entity.getData().getToiletDataBean());

            //保存water数据
            saveBottleSummaryData(temp, entity.getData().getWaterDataBean());

            //保存snacks数据
            saveSnacksSummaryData(temp, entity.getData().getSnackData());

            DataSupport.saveAllAsync(temp).listen(new SaveCallback() {
                @Override
                public void onFinish(boolean success) {
                    if (mView != null) {
                        mView.onActivitySummaryData(entity);
                    }
                }
            });
        } else {
            if (mView != null) {
                mView.onActivitySummaryData(null);
            }
        }
    }

    /**
     * The category bean must be non-null, since only its list is null-checked. Each snack entry
     * becomes one row, and its snacks, when present and non-empty, are stored as a JSON string.
     */
    private void saveSnacksSummaryData(List<ActivitySummaryItemData> temp, ActivitySummaryEntity.ActivitySummaryItemEntity.SnackDataBean dataBean) {
        if (dataBean.getDataList() != null) {
            for (int i = 0; i < dataBean.getDataList().size(); i++) {
                ActivitySummaryItemData itemData = new ActivitySummaryItemData();
                itemData.setNoteType(dataBean.getDataList().get(i).getNoteType());
                itemData.setAddUser(dataBean.getDataList().get(i).getAddUser());
                itemData.setDataTime(dataBean.getDataList().get(i).getDataTime());
                itemData.setAddDataTime(dataBean.getDataList().get(i).getAddDataTime());

                if (dataBean.getDataList().get(i).getSnacks() != null &&
                        !dataBean.getDataList().get(i).getSnacks().isEmpty()) {

                    // The snacks are copied into a new list before being serialized into the row's
                    // snackBeans text.
                    List<?> list = new ArrayList<>(dataBean.getDataList().get(i).getSnacks());
                    itemData.setSnackBeans(JsonUtils.toJson(list));
                }

                temp.add(itemData);
            }
        }
    }

    /**
     * Same pattern for sleep; each row also carries the sleep start and end times.
     */
    private void saveSleepSummaryData(List<ActivitySummaryItemData> temp, ActivitySummaryEntity.ActivitySummaryItemEntity.SleepDataBean dataBean) {
        if (dataBean.getDataList() != null) {
            for (int i = 0; i < dataBean.getDataList().size(); i++) {
                ActivitySummaryItemData itemData = new ActivitySummaryItemData();
                itemData.setNoteType(dataBean.getDataList().get(i).getNoteType());
                itemData.setAddUser(dataBean.getDataList().get(i).getAddUser());
                itemData.setDataTime(dataBean.getDataList().get(i).getDataTime());
                itemData.setAddDataTime(dataBean.getDataList().get(i).getAddDataTime());
                itemData.setStartSleepTime(dataBean.getDataList().get(i).getStartSleepTime());
                itemData.setEndSleepTime(dataBean.getDataList().get(i).getEndSleepTime());
                temp.add(itemData);
            }
        }
    }

    /**
     * Same pattern for diaper entries; each row also carries the info field.
     */
    private void saveDiaperSummaryData(List<ActivitySummaryItemData> temp, ActivitySummaryEntity.ActivitySummaryItemEntity.ToiletDataBean dataBean) {
        if (dataBean.getDataList() != null) {
            for (int i = 0; i < dataBean.getDataList().size(); i++) {
                ActivitySummaryItemData itemData = new ActivitySummaryItemData();
                itemData.setNoteType(dataBean.getDataList().get(i).getNoteType());
                itemData.setAddUser(dataBean.getDataList().get(i).getAddUser());
                itemData.setDataTime(dataBean.getDataList().get(i).getDataTime());
                itemData.setAddDataTime(dataBean.getDataList().get(i).getAddDataTime());
                itemData.setInfo(dataBean.getDataList().get(i).getInfo());
                temp.add(itemData);
            }
        }
    }

    /**
     * Same pattern for water entries; each row also carries the water amount.
     */
    private void saveBottleSummaryData(List<ActivitySummaryItemData> temp, ActivitySummaryEntity.ActivitySummaryItemEntity.WaterDataBean dataBean) {
        if (dataBean.getDataList() != null) {
            for (int i = 0; i < dataBean.getDataList().size(); i++) {
                ActivitySummaryItemData itemData = new ActivitySummaryItemData();
                itemData.setNoteType(dataBean.getDataList().get(i).getNoteType());
                itemData.setAddUser(dataBean.getDataList().get(i).getAddUser());
                itemData.setDataTime(dataBean.getDataList().get(i).getDataTime());
                itemData.setAddDataTime(dataBean.getDataList().get(i).getAddDataTime());
                itemData.setWater(dataBean.getDataList().get(i).getWater());
                temp.add(itemData);
            }
        }
    }

    /**
     * 获取系统消息数据
     */
    public void getNotificationInfo(String id) {
        // The given id is wrapped in a BabyIdRequest; errors are only logged.
        IO.getInstance().execute(ActivityApi.class).getUserNotificationInfo(new BabyIdRequest(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SupportSubscriber<NotificationInfoResult>() {
                    @Override
                    public void _onError(int code, String message) {
                        LogUtils.e(code, message);
                    }

                    @Override
                    public void _onSuccess(NotificationInfoResult model) {
                        if (mView != null) {
                            LogUtils.e(model.toString());

                            // The model is parsed only while a view is attached;
                            // parseNotificationInfoData uses mView without its own check and
                            // relies on this one.
                            parseNotificationInfoData(model);
                        }
                    }
                });
    }

    /**
     * A null model does nothing. Otherwise getData must be non-null: an empty list removes the
     * header view, and a non-empty one is passed on as unread messages.
     */
    private void parseNotificationInfoData(NotificationInfoResult model) {
        if (model == null) {
            return;
        }

        if (model.getData().isEmpty()) {
            mView.onRemoveHeaderView();
        } else {
            mView.onUnReadMessageData(model.getData());
        }
    }

    //刷新数据类型为summary
    public void updateSummaryData(long dataTime, boolean isAddData) {
        String where = "datatime = ?" + "";
        // The record is looked up by datatime and only the first match is used to add to or delete
        // from the summary. With no match nothing happens and the view is not told.
        DataSupport.where(where, dataTime + "").findAsync(ActivityItemData.class).listen(new FindMultiCallback() {
            @Override
            public <T> void onFinish(List<T> list) {
                if (list != null && !list.isEmpty()) {
                    if (isAddData) {
                        // isAddData picks the direction: true adds the record to the cached
                        // summary, false removes it.
                        addSummaryData((ActivityItemData) list.get(0));
                    } else {
                        deleteSummaryData((ActivityItemData) list.get(0));
                    }
                }
            }
        });
    }

    //需根据增加的数据更新缓存中的数据
    private void addSummaryData(ActivityItemData itemData) {
        // The cached summary is loaded first so the patch applies to the latest stored copy.
        if (HawkUtils.getSummaryData() != null) {
            summaryEntity = HawkUtils.getSummaryData();
        }

        // Without any summary, an empty one is built with empty lists for four categories, so the
        // add below has lists to insert into.
        if (summaryEntity == null) {
            summaryEntity = new ActivitySummaryEntity();
            ActivitySummaryEntity.ActivitySummaryItemEntity dataBean = new ActivitySummaryEntity.ActivitySummaryItemEntity();
            ActivitySummaryEntity.ActivitySummaryItemEntity.BottleDataBean bottleDataBean = new ActivitySummaryEntity.ActivitySummaryItemEntity.BottleDataBean();
            ActivitySummaryEntity.ActivitySummaryItemEntity.SleepDataBean sleepDataBean = new ActivitySummaryEntity.ActivitySummaryItemEntity.SleepDataBean();
            ActivitySummaryEntity.ActivitySummaryItemEntity.DiaperDataBean diaperDataBean = new ActivitySummaryEntity.ActivitySummaryItemEntity.DiaperDataBean();
            ActivitySummaryEntity.ActivitySummaryItemEntity.SnackDataBean snackDataBean = new ActivitySummaryEntity.ActivitySummaryItemEntity.SnackDataBean();

            bottleDataBean.setDataList(new ArrayList<>());
            sleepDataBean.setDataList(new ArrayList<>());
            diaperDataBean.setDataList(new ArrayList<>());
            snackDataBean.setDataList(new ArrayList<>());

            dataBean.setBottleData(bottleDataBean);
            dataBean.setSleepData(sleepDataBean);
            dataBean.setDiaperData(diaperDataBean);
            dataBean.setSnackData(snackDataBean);
            summaryEntity.setData(dataBean);
        }

        //判断是sleep Type
        if (itemData.getNoteType() == ActivityItemData.NOTE_TYPE_SLEEP) {
            // Duplicates are found by dataTime. If a sleep entry with the same dataTime exists,
            // nothing in the list changes, but the cache is still written and the view still told.
            boolean isExistence = false;
            int position;

            for (position = 0; position < summaryEntity.getData().getSleepData().getDataList().size(); position++) {
                if (itemData.getDataTime() == summaryEntity.getData().getSleepData().getDataList().get(position).getDataTime()) {
                    isExistence = true;
                    break;
                }
            }

            if (!isExistence) {
                ActivitySummaryEntity.ActivitySummaryItemEntity.SleepDataBean.DataListBeanXXX dataBean = new ActivitySummaryEntity.ActivitySummaryItemEntity.SleepDataBean.DataListBeanXXX();

                dataBean.setAddDataTime(itemData.getAddDataTime());
                dataBean.setAddUser(itemData.getAddUser());
                dataBean.setNoteType(itemData.getNoteType());
                dataBean.setDataTime(itemData.getDataTime());
                dataBean.setEndSleepTime(itemData.getEndSleepTime());

                dataBean.setStartSleepTime(itemData.getStartSleepTime());

                // The newest entry goes to the front and the list is capped at 8 by dropping the
                // tail. Example: 8 entries become 9, then the last one is removed, leaving 8.
                summaryEntity.getData().getSleepData().getDataList().add(0, dataBean);
                if (summaryEntity.getData().getSleepData().getDataList().size() > 8) {
                    summaryEntity.getData().getSleepData().getDataList().remove(summaryEntity.getData().getSleepData().getDataList().size() - 1);
                }

                // The total count is incremented apart from the cap, so it can exceed the list
                // size. The last sleep time becomes this record's end time, and the sleeping flag
                // is set from whether the record is still timing.
                summaryEntity.getData().getSleepData().setSleepTotalCount(summaryEntity.getData().getSleepData().getSleepTotalCount() + 1);
                summaryEntity.getData().getSleepData().setLastSleepTime(itemData.getEndSleepTime());
                summaryEntity.getData().getSleepData().setIsSleeping(itemData.getDataStatus() == ActivityItemData.TIMER_STATUS_TIMING);
                summaryEntity.getData().getSleepData().setSleepingStartTime(itemData.getStartSleepTime());
            }

        }
        //判断是diaper Type
        else if (itemData.getNoteType() == ActivityItemData.NOTE_TYPE_POTTY) {
            // Same duplicate check and capped insert for toilet entries; the last time becomes the
            // record's dataTime.
            boolean isExistence = false;
            int position;

            for (position = 0; position < summaryEntity.getData().getToiletDataBean().getDataList().size(); position++) {
                if (itemData.getDataTime() == summaryEntity.getData().getToiletDataBean().getDataList().get(position).getDataTime()) {
                    isExistence = true;
                    break;
                }
            }

            if (!isExistence) {
                ActivitySummaryEntity.ActivitySummaryItemEntity.ToiletDataBean.DataListBean dataBean = new ActivitySummaryEntity.ActivitySummaryItemEntity.ToiletDataBean.DataListBean();

                dataBean.setAddDataTime(itemData.getAddDataTime());
                dataBean.setAddUser(itemData.getAddUser());
                dataBean.setNoteType(itemData.getNoteType());
                dataBean.setDataTime(itemData.getDataTime());
                dataBean.setInfo(itemData.getInfo());

                summaryEntity.getData().getToiletDataBean().getDataList().add(0, dataBean);
                if (summaryEntity.getData().getToiletDataBean().getDataList().size() > 8) {
                    summaryEntity.getData().getToiletDataBean().getDataList().remove(summaryEntity.getData().getToiletDataBean().getDataList().size() - 1);
                }

                summaryEntity.getData().getToiletDataBean().setTotalCount(summaryEntity.getData().getToiletDataBean().getTotalCount() + 1);
                summaryEntity.getData().getToiletDataBean().setLastDataTime(itemData.getDataTime());
            }

        }
        //判断是bottle Type
        else if (itemData.getNoteType() == ActivityItemData.NOTE_TYPE_WATER) {
            // Same duplicate check and capped insert for water entries, copying the water amount.
            boolean isExistence = false;
            int position;

            for (position = 0; position < summaryEntity.getData().getWaterDataBean().getDataList().size(); position++) {
                if (itemData.getDataTime() == summaryEntity.getData().getWaterDataBean().getDataList().get(position).getDataTime()) {
                    isExistence = true;
                    break;
                }
            }

            if (!isExistence) {
                ActivitySummaryEntity.ActivitySummaryItemEntity.WaterDataBean.DataListBean dataBean = new ActivitySummaryEntity.ActivitySummaryItemEntity.WaterDataBean.DataListBean();

                dataBean.setAddDataTime(itemData.getAddDataTime());
                dataBean.setAddUser(itemData.getAddUser());
                dataBean.setNoteType(itemData.getNoteType());
                dataBean.setDataTime(itemData.getDataTime());
                dataBean.setWater(itemData.getWater());

                summaryEntity.getData().getWaterDataBean().getDataList().add(0, dataBean);
                if (summaryEntity.getData().getWaterDataBean().getDataList().size() > 8) {
                    summaryEntity.getData().getWaterDataBean().getDataList().remove(summaryEntity.getData().getWaterDataBean().getDataList().size() - 1);
                }

                summaryEntity.getData().getWaterDataBean().setTotalCount(summaryEntity.getData().getWaterDataBean().getTotalCount() + 1);
                summaryEntity.getData().getWaterDataBean().setLastDataTime(itemData.getDataTime());

            }
        } else if (itemData.getNoteType() == ActivityItemData.NOTE_TYPE_FOOD_SNACKS) {
            // Same pattern for snacks; only the times, user and type are copied, not the snack
            // contents.
            boolean isExistence = false;
            int position;

            for (position = 0; position < summaryEntity.getData().getSnackData().getDataList().size(); position++) {
                if (itemData.getDataTime() == summaryEntity.getData().getSnackData().getDataList().get(position).getDataTime()) {
                    isExistence = true;
                    break;
                }
            }

            if (!isExistence) {
                ActivitySummaryEntity.ActivitySummaryItemEntity.SnackDataBean.DataListBeanXX dataBean = new ActivitySummaryEntity.ActivitySummaryItemEntity.SnackDataBean.DataListBeanXX();

                dataBean.setAddDataTime(itemData.getAddDataTime());
                dataBean.setAddUser(itemData.getAddUser());
                dataBean.setNoteType(itemData.getNoteType());
                dataBean.setDataTime(itemData.getDataTime());

                summaryEntity.getData().getSnackData().getDataList().add(0, dataBean);
                if (summaryEntity.getData().getSnackData().getDataList().size() > 8) {
                    summaryEntity.getData().getSnackData().getDataList().remove(summaryEntity.getData().getSnackData().getDataList().size() - 1);
                }

                summaryEntity.getData().getSnackData().setSnackTotalCount(summaryEntity.getData().getSnackData().getSnackTotalCount() + 1);
                summaryEntity.getData().getSnackData().setLastSnackTime(itemData.getDataTime());
            }
        }

        // The cache is written even when the record was a duplicate or matched no category.
        HawkUtils.setSummaryData(summaryEntity);

        if (mView != null) {
            // true tells the view this change was an addition.
            mView.onSummaryAddOrDelete(itemData.getDataTime(), itemData.getNoteType(), true);
        }
    }

    /**
     * Reverses addSummaryData for one record, matching it by dataTime within its category.
     */
    private void deleteSummaryData(ActivityItemData itemData) {
        if (HawkUtils.getSummaryData() != null) {
            summaryEntity = HawkUtils.getSummaryData();
        }

        // With nothing cached, the view is still told so its state stays in step.
        if (summaryEntity == null) {
            if (mView != null) {
                mView.onSummaryAddOrDelete(itemData.getDataTime(), itemData.getNoteType(), false);
            }

            return;
        }

        // The first sleep entry with the same dataTime is removed. The total is then set to the
        // remaining list size, not decremented, so it can drop sharply: a total of 20 with 8
        // entries becomes 7.
        if (itemData.getNoteType() == ActivityItemData.NOTE_TYPE_SLEEP) {
            //根据datatime找到所在的索引号
            int position = -1;

            if (summaryEntity.getData().getSleepData().getDataList() != null &&
                    !summaryEntity.getData().getSleepData().getDataList().isEmpty()) {
                for (int i = 0; i < summaryEntity.getData().getSleepData().getDataList().size(); i++) {
                    if (summaryEntity.getData().getSleepData().getDataList().get(i).getDataTime() == itemData.getDataTime()) {
                        position = i;
                        break;
                    }
                }
            }

            if (position != -1) {
                //删除数据
                summaryEntity.getData().getSleepData().getDataList().remove(position);
                summaryEntity.getData().getSleepData().setSleepTotalCount(summaryEntity.getData().getSleepData().getDataList().size());

                //最后一次休息时间//最后休息的开始时间
                if (summaryEntity.getData().getSleepData().getDataList() != null &&
                        !summaryEntity.getData().getSleepData().getDataList().isEmpty()) {
                    // The new head entry supplies the last sleep time from its dataTime and the
                    // sleeping start from its start time; the sleeping flag is always cleared.
                    summaryEntity.getData().getSleepData().setLastSleepTime(summaryEntity.getData().getSleepData().getDataList().get(0).getDataTime());
                    summaryEntity.getData().getSleepData().setIsSleeping(false);
                    summaryEntity.getData().getSleepData().setSleepingStartTime(summaryEntity.getData().getSleepData().getDataList().get(0).getStartSleepTime());
                } else {
                    // With no entries left, the times fall to 0 and sleeping is cleared.
                    summaryEntity.getData().getSleepData().setLastSleepTime(0);
                    summaryEntity.getData().getSleepData().setIsSleeping(false);
                    summaryEntity.getData().getSleepData().setSleepingStartTime(0);
                }
            }
        } else if (itemData.getNoteType() == ActivityItemData.NOTE_TYPE_DIAPER) {
            //根据datatime找到所在的索引号
            int position = -1;

            // Same lookup and removal for toilet entries; the total becomes the remaining list
            // size.
            if (summaryEntity.getData().getToiletDataBean().getDataList() != null &&
                    !summaryEntity.getData().getToiletDataBean().getDataList().isEmpty()) {
                for (int i = 0; i < summaryEntity.getData().getToiletDataBean().getDataList().size(); i++) {
                    if (summaryEntity.getData().getToiletDataBean().getDataList().get(i).getDataTime() == itemData.getDataTime()) {
                        position = i;
                        break;
                    }
                }
            }

            if (position != -1) {
                //删除数据
                summaryEntity.getData().getToiletDataBean().getDataList().remove(position);
                summaryEntity.getData().getToiletDataBean().setTotalCount(summaryEntity.getData().getToiletDataBean().getDataList().size());

                //最后一次便便时间
                if (summaryEntity.getData().getToiletDataBean().getDataList() != null &&
                        !summaryEntity.getData().getToiletDataBean().getDataList().isEmpty()) {
                    // The last time becomes the new head's dataTime, or 0 once the list is empty.
                    summaryEntity.getData().getToiletDataBean().setLastDataTime(summaryEntity.getData().getToiletDataBean().getDataList().get(0).getDataTime());
                } else {
                    summaryEntity.getData().getToiletDataBean().setLastDataTime(0);
                }
            }
        } else if (itemData.getNoteType() == ActivityItemData.NOTE_TYPE_BOTTLE) {
            //根据datatime找到所在的索引号
            int position = -1;

            // Same lookup and removal for water entries.
            if (summaryEntity.getData().getWaterDataBean().getDataList() != null &&
                    !summaryEntity.getData().getWaterDataBean().getDataList().isEmpty()) {
                for (int i = 0; i < summaryEntity.getData().getWaterDataBean().getDataList().size(); i++) {
                    if (summaryEntity.getData().getWaterDataBean().getDataList().get(i).getDataTime() == itemData.getDataTime()) {
                        position = i;
                        break;
                    }
                }
            }

            if (position != -1) {
                //删除数据
                summaryEntity.getData().getWaterDataBean().getDataList().remove(position);
                summaryEntity.getData().getWaterDataBean().setTotalCount(summaryEntity.getData().getWaterDataBean().getDataList().size());


                //最后一次喝奶时间
                if (summaryEntity.getData().getWaterDataBean().getDataList() != null &&
                        !summaryEntity.getData().getWaterDataBean().getDataList().isEmpty()) {
                    // The last time becomes the new head's dataTime, or 0 once the list is empty.
                    summaryEntity.getData().getWaterDataBean().setLastDataTime(summaryEntity.getData().getWaterDataBean().getDataList().get(0).getDataTime());
                } else {
                    summaryEntity.getData().getWaterDataBean().setLastDataTime(0);
                }
            }
        } else if (itemData.getNoteType() == ActivityItemData.NOTE_TYPE_FOOD_SNACKS) {
            //根据datatime找到所在的索引号
            int position = -1;

            // Same lookup and removal for snack entries.
            if (summaryEntity.getData().getSnackData().getDataList() != null &&
                    !summaryEntity.getData().getSnackData().getDataList().isEmpty()) {
                for (int i = 0; i < summaryEntity.getData().getSnackData().getDataList().size(); i++) {
                    if (summaryEntity.getData().getSnackData().getDataList().get(i).getDataTime() == itemData.getDataTime()) {
                        position = i;
                        break;
                    }
                }
            }

            if (position != -1) {
                //删除数据
                summaryEntity.getData().getSnackData().getDataList().remove(position);
                summaryEntity.getData().getSnackData().setSnackTotalCount(summaryEntity.getData().getSnackData().getDataList().size());


                //最后一次零食时间
                if (summaryEntity.getData().getSnackData().getDataList() != null &&
                        !summaryEntity.getData().getSnackData().getDataList().isEmpty()) {
                    // The last snack time becomes the new head's dataTime, or 0 once the list is
                    // empty.
                    summaryEntity.getData().getSnackData().setLastSnackTime(summaryEntity.getData().getSnackData().getDataList().get(0).getDataTime());
                } else {
                    summaryEntity.getData().getSnackData().setLastSnackTime(0);
                }
            }
        }

        // The cache is written even when no entry matched, storing the summary as loaded.
        HawkUtils.setSummaryData(summaryEntity);

        if (mView != null) {
            // false tells the view this change was a deletion.
            mView.onSummaryAddOrDelete(itemData.getDataTime(), itemData.getNoteType(), false);
        }

    }
}
