/*
 * Creates and updates album photos on the server and mirrors each result into the local LitePal
 * PhotoEntity table, keyed by photo URL. Both public methods show a waiting indicator, call
 * UserApi on the IO scheduler and observe on the main thread. createPhoto uploads the image as
 * Base64, then stores the entity under the first URL the server returns. updatePhoto sends the
 * edited time, summary and tag, then copies them into the local row with the same URL. On success
 * the view's onUploadSuccess comes only from the callback of the asynchronous local write, or at
 * once when no local row exists.
 */
package com.garretro.babytracker.ui.album.presenter;

import com.cybetor.common.base.BasePresenter;
import com.cybetor.common.entity.CommonResult;
import com.cybetor.common.http.io.IO;
import com.cybetor.common.http.io.SupportSubscriber;
import com.garretro.babytracker.api.UserApi;
import com.garretro.babytracker.entity.PhotoEntity;
import com.garretro.babytracker.request.AlbumCreateRequest;
import com.garretro.babytracker.request.PhotoUpdateRequest;
import com.garretro.babytracker.result.AlbumCreateResult;
import com.garretro.babytracker.ui.entry.contract.PhotoModifyContract;
import com.garretro.babytracker.utils.Base64Utils;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindCallback;
import org.litepal.crud.callback.SaveCallback;

public class PhotoModifyPresenter extends BasePresenter<PhotoModifyContract> {

    /**
     * Replaces the entity's URL with the server URL, then inserts or updates the row whose
     * photourl equals it. This keeps one local row per server URL.
     */
    private void saveLocalData(final String urls, PhotoEntity photoEntity) {
        photoEntity.setPhotourl(urls);
        // The callback runs after the asynchronous save ends. It reports onUploadSuccess with the
        // server URL without checking the success flag.
        photoEntity.saveOrUpdateAsync("photourl = ?", urls).listen(new SaveCallback() {
            @Override
            public void onFinish(boolean success) {
                if (mView != null) {
                    mView.dismissWaiting();
                    mView.onUploadSuccess(urls);
                }
            }
        });
    }

    /**
     * Copies the updated phototime, summary and tag into the locally stored photo.
     */
    private void updateLocalData(final String urls, final PhotoUpdateRequest photoUpdateRequest) {
        DataSupport.where("photourl = ?", urls)
                .findFirstAsync(PhotoEntity.class)
                .listen(new FindCallback() {
                    @Override
                    public <T> void onFinish(T t) {
                        PhotoEntity photoEntity = (PhotoEntity) t;
                        // If no local row has this URL, the server update has still succeeded, so
                        // the view is told of success and nothing is written.
                        if (photoEntity == null) {
                            if (mView != null) {
                                mView.dismissWaiting();
                                mView.onUploadSuccess(urls);
                            }
                            return;
                        }
                        photoEntity.setPhototime(photoUpdateRequest.getPhototime());
                        // updatePhoto fills the request's smartsummary from the entity's
                        // manualsummary, so this copies that value back into manualsummary.
                        photoEntity.setManualsummary(photoUpdateRequest.getSmartsummary());
                        photoEntity.setManualtag(photoUpdateRequest.getManualtag());

                        photoEntity.saveOrUpdateAsync("photourl = ?", urls).listen(new SaveCallback() {
                            @Override
                            public void onFinish(boolean success) {
                                if (mView != null) {
                                    mView.dismissWaiting();
                                    mView.onUploadSuccess(urls);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Uploads one photo, read from its local path, for the given baby. When the server returns a
     * URL, the entity is saved locally under that URL.
     */
    public void createPhoto(String babyId, final PhotoEntity photoEntity) {
        if (mView != null) {
            mView.showWaiting();
        }

        AlbumCreateRequest request = new AlbumCreateRequest();
        request.setBabyid(babyId);
        // Base64
        photoEntity.setPhotodata(Base64Utils.imageToBase64(photoEntity.getLocalPath()));
        // The request takes a list, but only this one entity is sent. That is why only the first
        // returned URL is used on success.
        List<PhotoEntity> cardUploadList = new ArrayList<>();
        cardUploadList.add(photoEntity);
        request.setPhotos(cardUploadList);

        IO.getInstance().execute(UserApi.class)
                .createPhoto(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SupportSubscriber<AlbumCreateResult>() {
                    @Override
                    public void _onSuccess(AlbumCreateResult result) {
                        if (mView != null) {
                            // The local save happens only while a view is attached. With a null or
                            // empty URL list, only the waiting indicator is dismissed, and neither
                            // success nor an error is reported.
                            if (result.getPhotourls() != null && !result.getPhotourls().isEmpty()) {
                                saveLocalData(result.getPhotourls().get(0), photoEntity);
                            } else {
                                mView.dismissWaiting();
                            }
                        }
                    }

                    @Override
                    public void _onError(int code, String errorMessage) {
                        if (mView != null) {
                            mView.dismissWaiting();
                            mView.showErrorTip(code, errorMessage);
                        }
                    }
                });
    }

    /**
     * Sends the edited metadata of an existing photo, identified by its URL, then updates the
     * local row with that URL.
     */
    public void updatePhoto(String babyId, PhotoEntity photoEntity) {
        if (mView != null) {
            mView.showWaiting();
        }

        final PhotoUpdateRequest photoUpdateRequest = new PhotoUpdateRequest();
        photoUpdateRequest.setBabyid(babyId);
        // The image URL identifies the photo both on the server and, through updateLocalData, in
        // the local table.
        photoUpdateRequest.setImgurl(photoEntity.getPhotourl());
        photoUpdateRequest.setManualtag(photoEntity.getManualtag());
        photoUpdateRequest.setSmartsummary(photoEntity.getManualsummary());
        photoUpdateRequest.setPhototime(photoEntity.getPhototime());


        IO.getInstance().execute(UserApi.class)
                .updatePhoto(photoUpdateRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SupportSubscriber<CommonResult>() {
                    @Override
                    public void _onSuccess(CommonResult result) {
                        // This runs even with no view attached; updateLocalData itself checks
                        // mView before dismissing the indicator and reporting success.
                        updateLocalData(photoUpdateRequest.getImgurl(), photoUpdateRequest);
                    }

                    @Override
                    public void _onError(int code, String errorMessage) {
                        if (mView != null) {
                            mView.dismissWaiting();
                            mView.showErrorTip(code, errorMessage);
                        }
                    }
                });
    }


}
