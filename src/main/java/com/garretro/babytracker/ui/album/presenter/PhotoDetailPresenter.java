/*
 * Removes a baby's album photo on the server, then deletes the matching rows from the local
 * LitePal PhotoEntity table. removePhoto shows a waiting indicator, sends the request on the IO
 * scheduler and handles the reply on the main thread. On success it deletes the local rows before
 * notifying the view; on error it shows the server's error tip. Every view call checks mView for
 * null first.
 */
package com.garretro.babytracker.ui.album.presenter;

import com.cybetor.common.base.BasePresenter;
import com.cybetor.common.entity.CommonResult;
import com.cybetor.common.http.io.IO;
import com.cybetor.common.http.io.SupportSubscriber;
import com.garretro.babytracker.api.UserApi;
import com.garretro.babytracker.entity.PhotoEntity;
import com.garretro.babytracker.request.PhotoRemoveRequest;
import com.garretro.babytracker.ui.entry.contract.PhotoDetailContract;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.litepal.crud.DataSupport;

public class PhotoDetailPresenter extends BasePresenter<PhotoDetailContract> {


  public void removePhoto(final String babyId, final String url) {
    if (mView != null) {
      mView.showWaiting();
    }
    // The request carries only the baby id and the image URL. The same pair also selects the local
    // rows deleted on success.
    PhotoRemoveRequest request = new PhotoRemoveRequest();
    request.setBabyid(babyId);
    request.setImgurl(url);

    IO.getInstance().execute(UserApi.class)
        .removePhoto(request)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SupportSubscriber<CommonResult>() {
          @Override
          public void _onSuccess(CommonResult result) {
            // Drop the local copy once the server has removed the photo
            DataSupport.deleteAll(PhotoEntity.class, "babyId = ? and photourl = ?", babyId, url);

            // The local delete above runs even when no view is attached; only the UI notifications
            // are skipped.
            if (mView != null) {
              mView.onRemoveSuccess(url);
              mView.dismissWaiting();
            }
          }

          @Override
          public void _onError(int code, String errorMessage) {
            if (mView != null) {
              mView.showErrorTip(code, errorMessage);
              mView.dismissWaiting();
            }
          }
        });
  }
}
