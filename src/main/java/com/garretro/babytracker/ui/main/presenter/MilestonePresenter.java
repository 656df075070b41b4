/*
 * Shows the baby's growth milestones, first from the cached MilestoneEntity rows and then from the
 * server's list once it arrives. The server groups milestones by age. saveDataToLocal flattens the
 * groups and stamps each item with its group's age, item count and reached count. It then rewrites
 * the cache and passes the flattened list to the view. changeReachState sends a reach or unreach
 * request and reports the outcome for one milestone without touching the cache.
 */
package com.garretro.babytracker.ui.main.presenter;

import com.cybetor.common.base.BasePresenter;
import com.cybetor.common.entity.CommonResult;
import com.cybetor.common.http.io.IO;
import com.cybetor.common.http.io.SupportSubscriber;
import com.garretro.babytracker.api.BabyApi;
import com.garretro.babytracker.entity.MilestoneEntity;
import com.garretro.babytracker.request.BabyHandTypeRequest;
import com.garretro.babytracker.request.ReachRequest;
import com.garretro.babytracker.result.MilestoneItemResult;
import com.garretro.babytracker.result.MilestoneResult;
import com.garretro.babytracker.ui.main.contract.MilestoneContract;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindMultiCallback;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * describe: 成长里程碑Presenter
 */
public class MilestonePresenter extends BasePresenter<MilestoneContract> {
    /**
     * Expects getData() and each group's milestone list to be non-null whenever the result itself
     * is non-null.
     */
    private void saveDataToLocal(MilestoneResult milestoneResult) {
        if (milestoneResult != null) {
            final List<MilestoneEntity> milestoneEntities = new ArrayList<>();
            for (int i = 0; i < milestoneResult.getData().size(); i++) {
                int milestoneSize = milestoneResult.getData().get(i).getMilestones().size();
                int reachNum = 0;
                for (int k = 0; k < milestoneSize; k++) {
                    if (milestoneResult.getData().get(i).getMilestones().get(k).getReach() == 1) {
                        reachNum++;
                    }
                }
                // For a group of four milestones with reach values 1, 0, 1, 0, every item gets
                // itemTotal 4 and itemDoneTotal 2. The counting pass must finish first so each
                // item gets the final count.
                for (int j = 0; j < milestoneSize; j++) {
                    milestoneResult.getData().get(i).getMilestones().get(j).setItemTotal(milestoneSize);
                    milestoneResult.getData().get(i).getMilestones().get(j).setItemDoneTotal(reachNum);
                    milestoneResult.getData().get(i).getMilestones().get(j).setAge(milestoneResult.getData().get(i).getAge());
                    milestoneEntities.add(milestoneResult.getData().get(i).getMilestones().get(j));
                }
            }
            // Emptying the table before saving keeps milestones the server no longer returns from
            // lingering. The view gets the in-memory list regardless of the save result.
            DataSupport.deleteAllAsync(MilestoneEntity.class).listen(new UpdateOrDeleteCallback() {
                @Override
                public void onFinish(int rowsAffected) {
                    DataSupport.saveAllAsync(milestoneEntities).listen(new SaveCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            if (mView != null) {
                                mView.dismissWaiting();
                                mView.onMilestoneList(milestoneEntities);
                            }
                        }
                    });
                }
            });
        } else {
            //无数据
            if (mView != null) {
                // A null response clears the waiting state and hands the view null, while the
                // cached rows are left in place.
                mView.dismissWaiting();
                mView.onMilestoneList(null);
            }
        }

    }

    public void changeReachState(String babyId, final String milestoneId, final boolean toDone) {
        ReachRequest reachRequest = new ReachRequest();
        reachRequest.setBabyId(babyId);
        reachRequest.setHandType(toDone ? "reach" : "unreach");
        reachRequest.setMilestoneId(milestoneId);

        IO.getInstance().execute(BabyApi.class).changeMilestoneReachState(reachRequest).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SupportSubscriber<CommonResult>() {
                    @Override
                    public void _onError(int code, String msg) {
                        if (mView != null) {
                            mView.changeMilestoneState(milestoneId, toDone, false);
                            mView.showErrorTip(code, msg);
                        }
                    }

                    @Override
                    public void _onSuccess(CommonResult result) {
                        if (mView != null) {
                            mView.changeMilestoneState(milestoneId, toDone, true);
                        }
                    }
                });
    }

    public void getData(String babyId) {
        // The cache query and the server request run concurrently, so onMilestoneList can be
        // called twice, once with cached and once with server data; nothing here fixes the order
        // of the two callbacks.
        DataSupport.findAllAsync(MilestoneEntity.class).listen(new FindMultiCallback() {
            @Override
            public <T> void onFinish(List<T> t) {
                if (mView != null) {
                    mView.dismissWaiting();
                    List<MilestoneEntity> milestoneEntities = (List<MilestoneEntity>) t;
                    mView.onMilestoneList(milestoneEntities);
                }
            }
        });

        IO.getInstance().execute(BabyApi.class).getMilestoneList(new BabyHandTypeRequest("get", babyId)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SupportSubscriber<MilestoneResult>() {
                    @Override
                    public void _onError(int code, String msg) {
                        // On error only the waiting indicator is cleared and a tip shown; whatever
                        // the cache query delivered stays on screen.
                        if (mView != null) {
                            mView.dismissWaiting();
                            mView.showErrorTip(code, msg);
                        }
                    }

                    @Override
                    public void _onSuccess(MilestoneResult milestoneResult) {
                        saveDataToLocal(milestoneResult);
                    }
                });
    }

}
