/*
 * Pushes locally stored baby activity records and offline feed records to the server, then brings
 * the local LitePal tables in line with what was sent. syncLocalData starts two independent
 * chains. In the first, syncActivityData reads every activity row whose datastate is not 0 and
 * turns each one into a post or delete request. sync then runs those requests together, and only
 * after all of them complete does updateLocalActivityData change or remove the local rows and
 * report to the listener. In the second, uploadFeedData sends each stored feed JSON, deletes the
 * temp rows the server accepted, and clears the feed table once every upload has finished.
 */
package com.garretro.babytracker.utils;

import android.content.ContentValues;

import com.cybetor.common.entity.CommonResult;
import com.cybetor.common.http.io.IO;
import com.blankj.utilcode.util.LogUtils;
import com.garretro.babytracker.api.ActivityApi;
import com.garretro.babytracker.api.SysApi;
import com.garretro.babytracker.entity.feed.FeedEntity;
import com.garretro.babytracker.entity.feed.FeedTempData;
import com.garretro.babytracker.listener.ActivityDataSyncListener;
import com.garretro.babytracker.request.ActivityItemDeleteRequest;
import com.garretro.babytracker.result.ActivityItemData;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindMultiCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * Description: 主页的同步工具类
 */
public class MainSyncUtils {
    /**
     * Subscribes to at most 10 requests at a time. onComplete fires only when every request has
     * ended without error, so local rows are only rewritten after a fully successful round. One
     * failing request ends the merge through onError, which reports false and leaves every row
     * pending, so the next sync picks them up again. An empty list completes at once and still
     * runs the local update.
     */
    private static void sync(List<Observable<CommonResult>> allObservable, final List<ActivityItemData> syncingItems, final ActivityDataSyncListener activityDataSyncListener) {

        Observable.merge(allObservable,10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonResult>() {
                    // The Disposable is not kept, so a running sync cannot be cancelled from here.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommonResult commonResult) {
                        // Responses are only logged and their result code is not read, so any
                        // response that arrives without an error counts toward completion.
                        LogUtils.e(commonResult.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The listener may be null, and each callback checks for this.
                        if (activityDataSyncListener != null){
                            activityDataSyncListener.onActivityDataSyncState(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.e("数据同步完成，开始更新本地数据");
                        // Passes the list captured at query time, so the local update acts on
                        // exactly the rows that were sent, with the states they had then.
                        updateLocalActivityData(syncingItems, activityDataSyncListener);
                    }
                });
    }

    /**
     * 同步活动数据
     */
    private static void syncActivityData(final ActivityDataSyncListener activityDataSyncListener) {
        // The query selects every row still waiting for upload (datastate not 0), and each row's
        // state picks the request built in the loop below.
        LogUtils.e("开始同步");
        DataSupport
                .where("datastate != ?", "0")
                .findAsync(ActivityItemData.class)
                .listen(new FindMultiCallback() {
                    @Override
                    public <T> void onFinish(List<T> t) {
                        // A null or empty result means nothing is pending, so the listener gets
                        // true at once and no request is made.
                        if (t != null && !t.isEmpty()) {
                            List<Observable<CommonResult>> allObservable = new ArrayList<>();

                            LogUtils.e("共" + t.size() + "条需要同步的数据:");

                            for (int i = 0; i < t.size(); i++) {
                                Observable<CommonResult> observable = null;
                                ActivityItemData activityItemData = (ActivityItemData) t.get(i);
                                activityItemData.setSnacks(activityItemData.getSnacks());
                                // Added and modified rows are sent the same way, by posting the
                                // whole record.
                                if(activityItemData.getDataState() == ActivityItemData.DATA_STATE_LOCAL_ADD){
                                    //当是新增数据的时候，直接做post 请求
                                    observable = IO.getInstance()
                                            .execute(ActivityApi.class)
                                            .postBabyActivityData((ActivityItemData) t.get(i));
                                } else if (activityItemData.getDataState() == ActivityItemData.DATA_STATE_MODIFIED){
                                    //当是需要更新数据的时候，直接做post 请求
                                    observable = IO.getInstance()
                                            .execute(ActivityApi.class)
                                            .postBabyActivityData((ActivityItemData) t.get(i));
                                } else if (activityItemData.getDataState() == ActivityItemData.DATA_STATE_DELETED){
                                    // A deleted row is sent as a small request holding only the
                                    // baby id, add time and note type, with the hand type fixed to
                                    // "delete".
                                    ActivityItemDeleteRequest deleteRequest = new ActivityItemDeleteRequest();
                                    deleteRequest.setBabyid(activityItemData.getBabyid());
                                    deleteRequest.setAddDataTime(activityItemData.getAddDataTime());
                                    deleteRequest.setNoteType(activityItemData.getNoteType());
                                    deleteRequest.setHandType("delete");
                                    //然后调用检测的删除接口
                                    observable = IO.getInstance()
                                            .execute(ActivityApi.class)
                                            .deleteBabyActivityData(deleteRequest);
                                }

                                // A row in any other state gets no request, but it stays in the
                                // list handed to sync.
                                if (observable != null){
                                    allObservable.add(observable);
                                }

                            }
                            // The unchecked cast holds because the query was made on
                            // ActivityItemData.
                            sync(allObservable, (List<ActivityItemData>) t, activityDataSyncListener);
                        } else {
                            LogUtils.e("同步停止：无数据需要进行同步");
                            if (activityDataSyncListener != null) {
                                activityDataSyncListener.onActivityDataSyncState(true);
                            }
                        }
                    }
                });
    }

    /**
     * The two chains run at the same time and do not wait for each other. The listener only hears
     * the outcome of the activity sync, never of the feed upload.
     */
    public static void syncLocalData(ActivityDataSyncListener activityDataSyncListener) {
        syncActivityData(activityDataSyncListener);
        uploadFeedData();
    }

    /**
     * 同步完成更新本地数据
     */
    private static void updateLocalActivityData(final List<ActivityItemData> syncingItems, final ActivityDataSyncListener activityDataSyncListener) {

        // Re-reads the pending rows, but the result only decides whether any local work is needed.
        // The rows actually changed come from syncingItems.
        DataSupport
                .where("datastate != ?", "0")
                .findAsync(ActivityItemData.class)
                .listen(new FindMultiCallback() {
                    @Override
                    public <T> void onFinish(List<T> t) {
                        if (t != null && !t.isEmpty()) {
                            Observable.create(new ObservableOnSubscribe<Integer>() {
                                @Override
                                public void subscribe(ObservableEmitter<Integer> e)
                                        throws Exception {
                                    // This local t hides the query result on purpose, so the loop
                                    // walks the rows that were uploaded.
                                    List<ActivityItemData> t = syncingItems;
                                    for (int i = 0; i < t.size(); i++) {
                                        int updateTemp = 0;
                                        ActivityItemData itemData = t.get(i);
                                        if (itemData.getDataState() == ActivityItemData.DATA_STATE_LOCAL_ADD) {
                                            ContentValues values = new ContentValues();
                                            values.put("datastate", ActivityItemData.DATA_STATE_NET);
                                            // The match uses both the add time and the state the
                                            // row had when it was read. For example, a LOCAL_ADD
                                            // row becomes DATA_STATE_NET only if its state is
                                            // still LOCAL_ADD. If its state changed after it was
                                            // read, it matches nothing and stays pending.
                                            updateTemp = DataSupport.updateAll(ActivityItemData.class, values, "adddatatime = ? and datastate = ?",
                                                    t.get(i).getAddDataTime() + "", itemData.getDataState() + "");

                                        } else if (itemData.getDataState() == ActivityItemData.DATA_STATE_MODIFIED) {
                                            ContentValues values = new ContentValues();
                                            values.put("datastate", ActivityItemData.DATA_STATE_NET);
                                            updateTemp = DataSupport.updateAll(ActivityItemData.class, values, "adddatatime = ? and datastate = ?",
                                                    t.get(i).getAddDataTime() + "", itemData.getDataState() + "");

                                        } else if (itemData.getDataState() == ActivityItemData.DATA_STATE_DELETED) {
                                            // Removes every row with this add time, whatever its
                                            // state.
                                            updateTemp = DataSupport.deleteAll(ActivityItemData.class, "adddatatime = ?",
                                                    t.get(i).getAddDataTime() + "");
                                        }

                                        // The affected-row count is emitted but onNext ignores it.
                                        e.onNext(updateTemp);
                                    }

                                    // Completion is what triggers the success report below.
                                    e.onComplete();
                                }

                            }).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<Integer>() {
                                        @Override
                                        public void onComplete() {
                                            LogUtils.e("本地数据同步更新完成");
                                            if (null != activityDataSyncListener) {
                                                activityDataSyncListener.onActivityDataSyncState(true);
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // A database exception thrown inside subscribe arrives
                                            // here and is reported as false.
                                            if (null != activityDataSyncListener) {
                                                activityDataSyncListener.onActivityDataSyncState(false);
                                            }
                                        }

                                        @Override
                                        public void onNext(Integer value) {

                                        }

                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }
                                    });

                        } else {
                            // No pending rows remain, so the sync is reported as successful.
                            if (null != activityDataSyncListener) {
                                activityDataSyncListener.onActivityDataSyncState(true);
                            }
                        }
                    }

                });
    }

    /**
     * 同步喂养离线数据
     */
    private static void uploadFeedData() {

        // Each FeedTempData row holds the request body for one feed upload as a JSON string. An
        // empty table does nothing.
        DataSupport.findAllAsync(FeedTempData.class)
                .listen(new FindMultiCallback() {
                    @Override
                    public <T> void onFinish(List<T> t) {
                        if (t != null && !t.isEmpty()) {
                            List<Observable<CommonResult>> listTemp = new ArrayList<>();

                            for (int i = 0; i < t.size(); i++) {
                                final FeedTempData feedTempData = (FeedTempData) t.get(i);
                                // Gson throws on malformed text or on JSON that is not an object.
                                // That exception stops the loop before anything is subscribed.
                                JsonObject jsonObject = new JsonParser()
                                        .parse(feedTempData.getJsonStr())
                                        .getAsJsonObject();
                                LogUtils.e(jsonObject.toString());
                                Observable<CommonResult> uploadObservable = IO.getInstance()
                                        .execute(SysApi.class)
                                        .uploadFeedData(jsonObject)
                                        .doOnNext(commonResult -> {
                                            // A result code of 1 counts as accepted, and only
                                            // those temp rows are deleted. Rows that were rejected
                                            // stay stored for the next run.
                                            if (commonResult.getResCode() == 1) {
                                                feedTempData.delete();
                                            }
                                        });
                                listTemp.add(uploadObservable);

                            }

                            // subscribeOn takes effect wherever it sits in the chain, so uploads
                            // still start on the io scheduler and the callbacks run on the main
                            // thread.
                            Observable.merge(listTemp,10)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(new Observer<CommonResult>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(CommonResult commonResult) {
                                            LogUtils.e(commonResult.toString());
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // Errors are only logged. The merge cancels the
                                            // remaining uploads and the feed table is not cleared.
                                            LogUtils.e(e.toString());
                                        }

                                        @Override
                                        public void onComplete() {
                                            LogUtils.e("mia2设备喂养离线数据同步完成");

                                            // Runs only after every upload ended without error,
                                            // whatever their result codes, and empties the whole
                                            // FeedEntity table.
                                            DataSupport.deleteAllAsync(FeedEntity.class)
                                                    .listen(new UpdateOrDeleteCallback() {
                                                        @Override
                                                        public void onFinish(int rowsAffected) {
                                                            LogUtils.e("mia2设备喂养离线数据同步完成: 并删除了" + rowsAffected + "条喂养数据");

                                                        }

                                                    });

                                        }
                                    });

                        }

                    }

                });
    }
}
