/*
 * Loads one page of a baby's teaching records from RecordApi, gives each record and each of its
 * files a locally generated MD5 id, stores them with LitePal and passes the list to the view once
 * the save finishes. Loading page 1 first clears all stored RecordTeachingEntity rows, so the
 * local store restarts with the first page and later pages are added to it. The waiting dialog
 * opens at request time and closes on error or after the async save.
 */
package com.garretro.babytracker.ui.main.presenter;

import com.cybetor.common.base.BasePresenter;
import com.cybetor.common.http.io.IO;
import com.cybetor.common.http.io.SupportSubscriber;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.garretro.babytracker.api.RecordApi;
import com.garretro.babytracker.entity.RecordTeachingEntity;
import com.garretro.babytracker.request.RecordTeachGetRequest;
import com.garretro.babytracker.result.RecordTeachGetResult;
import com.garretro.babytracker.ui.main.contract.ThirdPartyContract;
import com.inuker.bluetooth.library.utils.RandomUtils;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.SaveCallback;

public class ThirdPartPresenter extends BasePresenter<ThirdPartyContract> {

    /**
     * 获取教学记录列表数据
     *
     * @param babyId  宝宝id
     * @param pageIndex 要查询的页面索引
     */
    public void getTeachRecordData(String babyId, int pageIndex) {
        if(mView != null) {
            mView.showWaiting();
        }
        RecordTeachGetRequest recordTeachGetRequest = new RecordTeachGetRequest();
        recordTeachGetRequest.setBabyid(babyId);
        // pageIndex is sent unchanged. The value 1 is also what triggers clearing the local
        // records once the response arrives.
        recordTeachGetRequest.setPageindex(pageIndex);
        IO.getInstance().execute(RecordApi.class)
                .getTeachRecord(recordTeachGetRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SupportSubscriber<RecordTeachGetResult>() {
                    @Override
                    public void _onError(int returnCode, String message) {
                        LogUtils.e(new Object[]{returnCode, message});
                        if(mView != null) {
                            mView.showErrorTip(returnCode, message);
                            mView.dismissWaiting();
                        }
                    }

                    @Override
                    public void _onSuccess(final RecordTeachGetResult t) {
                        LogUtils.e(new Object[]{t.toString()});
                        // Nothing is stored or shown unless a view is attached when the response
                        // arrives.
                        if(mView != null) {
                            final List<RecordTeachingEntity> data = new ArrayList<>();
                            for(int j = 0; j < t.getData().size(); j++) {
                                RecordTeachingEntity r = t.getData().get(j);
                                // The id is the MD5 of the room id joined with the current
                                // millisecond time, so it changes on every load and does not stay
                                // the same across refreshes.
                                r.setRecordTeachingId(EncryptUtils.encryptMD5ToString(r.getRoomid() + System.currentTimeMillis()));
                                if(r.getFiles() != null) {
                                    for (int i = 0; i < r.getFiles().size(); i++) {
                                        // Adding RandomUtils.randFloat() to the hash input gives
                                        // files of one record different ids even when they are
                                        // hashed in the same millisecond.
                                        r.getFiles().get(i).setRecordTeachId(EncryptUtils.encryptMD5ToString(r.getRoomid() + System.currentTimeMillis() + RandomUtils.randFloat()));
                                        // saveAll is given the record's whole file list and runs
                                        // once for each file, after that file's id is set.
                                        DataSupport.saveAll(r.getFiles());
                                    }
                                }
                                data.add(r);
                            }
                            // A first-page load deletes every stored teaching record before the
                            // new page is saved; file rows saved above are not removed here.
                            if(pageIndex == 1) {
                                DataSupport.deleteAll(RecordTeachingEntity.class);
                            }
                            // The view receives the list in onFinish whatever the success flag is,
                            // so the records are shown even when the async save fails.
                            DataSupport.saveAllAsync(data).listen(new SaveCallback() {
                                @Override
                                public void onFinish(boolean success) {
                                    if(mView != null) {
                                        mView.onRecordTeachingData(data);
                                        mView.dismissWaiting();
                                    }
                                }
                            });
                        }
                    }
                });
    }
}
