/*
 * Edits and removes babies on the server, then rebuilds the local baby and caregiver tables from a
 * fresh server list. updateBaby sends the text fields and may upload a new icon through
 * doUploadIcon; both paths then end in getBabyListFromServer. removeBaby deletes the baby on the
 * server and takes the same path with its remove flag set. getBabyListFromServer hands the list to
 * saveToLocal, which writes the tables on an io thread and, on completion, reports removal or
 * modification success to the view. The waiting indicator shown by each public method stays up
 * until one of these final callbacks or an error handler dismisses it.
 */
package com.garretro.babytracker.ui.baby.presenter;

import com.cybetor.common.base.BasePresenter;
import com.cybetor.common.entity.BabyEntity;
import com.cybetor.common.entity.CaregiverEntity;
import com.cybetor.common.entity.CommonResult;
import com.cybetor.common.http.io.IO;
import com.cybetor.common.http.io.SupportSubscriber;
import com.cybetor.common.utils.CommonHawkUtils;
import com.garretro.babytracker.api.BabyApi;
import com.garretro.babytracker.api.UserApi;
import com.garretro.babytracker.request.BabyDeleteRequest;
import com.garretro.babytracker.request.BabyUpdateRequest;
import com.garretro.babytracker.request.GetBabyListRequest;
import com.garretro.babytracker.result.BabyIconResult;
import com.garretro.babytracker.result.BabyListResult;
import com.garretro.babytracker.ui.baby.activity.UserInvitedActivity;
import com.garretro.babytracker.ui.baby.contract.BabyModifyContract;
import com.garretro.babytracker.utils.HawkUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.litepal.crud.DataSupport;

/**
 * 功能：用于 baby 编辑
 */
public class BabyModifyPresenter extends BasePresenter<BabyModifyContract> {

    public void doUploadIcon(final File file, final String babyId) {
        if (null != mView) {
            mView.showWaiting();
        }
        //开始上传图片
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/*"), file);

        IO.getInstance().execute(BabyApi.class)
                .uploadBabyIcon(requestFile, babyId).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SupportSubscriber<BabyIconResult>() {
                    @Override
                    public void _onError(int errorCode, String msg) {
                        // An error stops the chain here. Text fields already saved by updateBaby
                        // are not rolled back, and the local list is not refreshed.
                        if (null != mView) {
                            mView.showErrorTip(errorCode, msg);
                            mView.dismissWaiting();
                        }
                    }

                    @Override
                    public void _onSuccess(BabyIconResult babyIconResult) {
                        getBabyListFromServer(babyId, false);
                    }
                });
    }

    /**
     * 更新本地信息成功，则表示更新 Baby信息成功
     */
    private void updateSuccess(String babyId) {
        if (null != mView) {
            mView.dismissWaiting();
            mView.onBabyModifySuccess();
        }
    }

    /**
     * 获取服务器保存baby，成功后保存本地数据库
     * @param babyId  babyId
     * @param isRemoveBaby 是否是移除 Baby
     */
    private void getBabyListFromServer(String babyId, boolean isRemoveBaby) {
        // The whole list is requested rather than only the changed baby, because saveToLocal
        // replaces the local tables wholesale.
        IO.getInstance().execute(UserApi.class)
                .getBabyList(new GetBabyListRequest("get"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SupportSubscriber<BabyListResult>() {
                    @Override
                    public void _onError(int errorCode, String msg) {
                        if (null != mView) {
                            mView.showErrorTip(errorCode, msg);
                            mView.dismissWaiting();
                        }
                    }

                    @Override
                    public void _onSuccess(BabyListResult result) {
                        // babyId and isRemoveBaby are only passed through to choose the final
                        // success callback.
                        saveToLocal(result.getData(), babyId, isRemoveBaby);
                    }
                });

    }

    /**
     * baby 删除成功
     */
    private void removeSuccess() {
        if (null != mView) {
            mView.dismissWaiting();
            mView.onRemoveSuccess();
        }
    }

    /**
     * 保存 baby list 到本地
     * @param babyListResult babyListResult
     * @param babyId  baby id
     * @param isRemoveBaby  是否是移除 Baby
     */
    private void saveToLocal(final List<BabyEntity> babyListResult, final String babyId, final boolean isRemoveBaby) {
        // Runs on an io thread and clears every caregiver row before the loop, so caregivers of
        // babies missing from the new list are removed too.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {

                DataSupport.deleteAll(BabyEntity.class);
                DataSupport.deleteAll(CaregiverEntity.class);
                // A null or empty list leaves both tables empty and the current baby in Hawk
                // unchanged, yet the stream still completes and reports success.
                if (babyListResult != null && !babyListResult.isEmpty()) {
                    for (int i = 0; i < babyListResult.size(); i++) {
                        BabyEntity babyIcon = babyListResult.get(i);
                        List<CaregiverEntity> caregiverlist = babyIcon.getCaregiverlist();
                        if (caregiverlist != null) {
                            int size1 = caregiverlist.size();
                            for (int j = 0; j < size1; j++) {
                                CaregiverEntity caregiverEntity = caregiverlist.get(j);
                                caregiverEntity.setBabyId(babyIcon.getBabyid());
                                caregiverEntity.save();
                            }
                        }
                    }

                    // Caregivers are saved first, each tagged with its baby's id, and then all
                    // babies are saved in one call.
                    DataSupport.saveAll(babyListResult);
                    for (int i = 0; i < babyListResult.size(); i++) {
                        BabyEntity entity = babyListResult.get(i);
                        // Only the first baby flagged isCurr becomes the current baby. After a
                        // removal, the current baby in Hawk is replaced only if the new list flags
                        // one.
                        if (entity.isCurr) {//如果是已经切换成功了的
                            //同步到现成因为但前切换baby
                            CommonHawkUtils.setCurrentBabyEntity(entity);
                            HawkUtils.setCurrentBabyBindThirdPartyChildCareState(entity.isBindDayCare());
                            break;
                        }
                    }
                }
                // Completes without emitting any item, so the observer's onComplete is the path
                // that signals the result.
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        //关闭添加activity
                        com.blankj.utilcode.util.ActivityUtils.startActivity(UserInvitedActivity.class);
                        com.blankj.utilcode.util.ActivityUtils.finishToActivity(UserInvitedActivity.class, false);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // The caller's flag picks the callback: it is true when coming from
                        // removeBaby, and false when coming from updateBaby or doUploadIcon.
                        if (isRemoveBaby) {
                            removeSuccess();
                        } else {
                            updateSuccess(babyId);
                        }
                    }
                });
    }

    /**
     * 用于修改 Baby
     * @param babyId  babyId
     * @param nickname baby nickname
     * @param allergyInfo  食物过敏源
     * @param birthday baby birthday
     * @param tempFile 头像文件
     */
    public void updateBaby(final String babyId, String nickname, String allergyInfo
            , String birthday, final File tempFile) {

        if (null != mView) {
            mView.showWaiting();
        }
        // Birthday, nickname and allergy info are sent exactly as given; no local validation
        // happens here.
        BabyUpdateRequest request = new BabyUpdateRequest();
        request.setBday(birthday);
        request.setBabyid(babyId);
        request.setNickname(nickname);
        request.setAllergyInfo(allergyInfo);
        IO.getInstance().execute(BabyApi.class)
                .updateBabyInfo(request).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SupportSubscriber<CommonResult>() {
                    @Override
                    public void _onError(int errorCode, String msg) {
                        if (null != mView) {
                            mView.dismissWaiting();
                            mView.showErrorTip(errorCode, msg);
                        }
                    }

                    @Override
                    public void _onSuccess(CommonResult commonResult) {
                        // With an icon file, the list refresh waits until after the upload, so the
                        // stored list reflects both changes. Without one, the list is refreshed
                        // right away.
                        if (null != tempFile) {
                            doUploadIcon(tempFile, babyId);
                        } else {
                            getBabyListFromServer(babyId, false);
                        }
                    }
                });
    }

    /**
     * baby 删除
     * @param babyId  baby id
     */
    public void removeBaby(final String babyId) {
        if (null != mView) {
            mView.showWaiting();
        }

        IO.getInstance().execute(BabyApi.class)
                .delBaby(new BabyDeleteRequest(babyId)).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SupportSubscriber<CommonResult>() {
                    @Override
                    public void _onError(int errorCode, String msg) {
                        if (null != mView) {
                            mView.dismissWaiting();
                            mView.showErrorTip(errorCode, msg);
                        }
                    }

                    @Override
                    public void _onSuccess(CommonResult commonResult) {
                        // The local tables are rebuilt from the server instead of deleting only
                        // this baby's row, which also updates which baby is current.
                        getBabyListFromServer(babyId, true);
                    }
                });
    }
}
