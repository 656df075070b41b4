/*
 * Drives the add-teaching-record screen by creating and deleting teaching records through
 * RecordApi and by turning a picked video or image into an upload. A video is first re-encoded at
 * low quality into a new mp4 file, then sent as a multipart form whose file body reports send
 * progress. An image is shrunk with Luban, Base64-encoded into a one-photo analysis request and
 * posted. Progress and state changes (compressing, uploading, success, failed) go to the
 * UploadCallbacks given through setUploadCallback, while the bound view gets waiting dialogs,
 * error tips and results on the main thread. Set the callback before uploading, because both
 * compress listeners only move on to the network step while it is non-null.
 */
package com.garretro.babytracker.ui.main.presenter;

import android.content.Context;

import com.cybetor.common.base.BasePresenter;
import com.cybetor.common.entity.CommonResult;
import com.cybetor.common.http.ProgressRequestBody;
import com.cybetor.common.http.UploadCallbacks;
import com.cybetor.common.http.io.IO;
import com.cybetor.common.http.io.SupportSubscriber;
import com.cybetor.common.utils.FilePathUtils;
import com.blankj.utilcode.util.LogUtils;
import com.garretro.babytracker.api.RecordApi;
import com.garretro.babytracker.entity.PhotoEntity;
import com.garretro.babytracker.entity.RecordTeachingAddEntity;
import com.garretro.babytracker.request.RecordAnalysisImageRequest;
import com.garretro.babytracker.request.RecordTeachAddRequest;
import com.garretro.babytracker.request.RecordTeachDeleteRequest;
import com.garretro.babytracker.result.RecordAnalysisImageResult;
import com.garretro.babytracker.result.VideoResult;
import com.garretro.babytracker.ui.main.contract.RecordTeachingAddContract;
import com.garretro.babytracker.utils.Base64Utils;
import com.vincent.videocompressor.VideoCompress;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class RecordTeachingAddPresenter extends BasePresenter<RecordTeachingAddContract> {

    private long maxSize = 5 * 1024 * 1024;

    /**
     * Receiver of upload progress and state. The compress listeners read this field when they
     * fire, but uploadVideoFile hands the current value to ProgressRequestBody, so replacing it
     * later does not reach a video upload already in progress.
     */
    UploadCallbacks uploadCallback;

    public void setUploadCallback(UploadCallbacks uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    /**
     * 上传视频，先压缩再上传
     *
     * @param recordTeachId  实例，创建教学返回的id
     * @param path 要上传的视频路径
     */
    public void uploadVideo(String recordTeachId, String path, String deviceId) {
            // recordTeachId and deviceId are carried through compression into uploadVideoFile.
            // Neither is added to the form; only recordTeachId comes back, in
            // onVideoUploadSuccess.
            compress(recordTeachId, path, deviceId);
    }

    private void compress(String recordTeachId, String path, String deviceId) {
        // The output name is the current time in milliseconds plus ".mp4" in the video directory,
        // so each call writes a new file rather than overwriting the source.
        final String newTempFileName = FilePathUtils.getVideoPath() + "/" + System.currentTimeMillis() + ".mp4";
        VideoCompress.compressVideoLow(path, newTempFileName, new VideoCompress.CompressListener() {

            @Override
            public void onStart() {
                LogUtils.e("onStart");
            }

            @Override
            public void onSuccess() {
                LogUtils.e("onSuccess");
                // The upload starts only inside this check, so with no callback set the compressed
                // file stays on disk and is never sent.
                if(uploadCallback != null) {
                    // Reports 100 to close the compression bar and switches the state to
                    // uploading. It then resets to 0 so the same bar can restart for the network
                    // send.
                    uploadCallback.onProgressUpdate(100);
                    uploadCallback.onDataStateChanged(RecordTeachingAddEntity.UPLOAD_STATE_UPLOADING);
                    uploadCallback.onProgressUpdate(0);
                    uploadVideoFile(recordTeachId, newTempFileName, deviceId);
                }
            }

            @Override
            public void onFail() {
                LogUtils.e("onFail");
                if(uploadCallback != null) {
                    uploadCallback.onDataStateChanged(RecordTeachingAddEntity.UPLOAD_STATE_FAILED);
                }
                // Failure leaves no upload running, so the waiting dialog is closed here. No error
                // tip is shown, only the failed state.
                if(mView != null) {
                    mView.dismissWaiting();
                }
            }

            @Override
            public void onProgress(float percent) {
                if(uploadCallback != null) {
                    // The cast truncates the percentage, for example 42.9 becomes 42.
                    uploadCallback.onProgressUpdate((int)percent);
                }
            }
        });
    }

    /**
     * 上传图片进行分析
     *
     * @param recordTeachId  实例，创建教学返回的id
     * @param path 要上传的照片路径
     */
    public void uploadImage(Context context, String recordTeachId, String deviceId, String path) {
        startAnalyze(context, recordTeachId, deviceId, path);
    }

    /**
     * 创建教学记录
     *
     * @param recordTeachAddRequest 实例，创建教学，需要在上传图片或者视频之前获取id
     */
    public void createTeachRecord(RecordTeachAddRequest recordTeachAddRequest) {
        // The dialog opened here is closed in both branches below, but only while a view is still
        // attached.
        if(mView != null) {
            mView.showWaiting();
        }
        IO.getInstance().execute(RecordApi.class)
                .createTeachRecord(recordTeachAddRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SupportSubscriber<CommonResult>() {
                    @Override
                    public void _onError(int returnCode, String message) {
                        LogUtils.e(new Object[]{returnCode, message});
                        if(mView != null) {
                            mView.showErrorTip(returnCode, message);
                            mView.dismissWaiting();
                        }
                    }

                    @Override
                    public void _onSuccess(CommonResult t) {
                        // The CommonResult is only logged. The view gets just the success signal,
                        // with no data from the response.
                        LogUtils.e(new Object[]{t.toString()});
                        if(mView != null) {
                            mView.onCreateRecordSuccess();
                            mView.dismissWaiting();
                        }
                    }
                });
    }

    /**
     * 压缩图片后上传分析
     *
     * @param recordTeachId 实例，创建教学，需要在上传图片或者视频之前获取id
     * @param deviceId 设备id
     * @param path 图片的路径
     */
    private void startAnalyze(Context context, String recordTeachId, String deviceId, String path){
        // Luban leaves images of 500 KB or less uncompressed (ignoreBy is in KB) and writes
        // compressed copies to the image crop directory. Either way, onSuccess receives the file
        // to send.
        File file = new File(path);
        Luban.with(context)
                .load(file)
                .ignoreBy(500)
                .setTargetDir(FilePathUtils.getImageCropPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        if(uploadCallback != null) {
                            // Image work starts in the compressing state with an empty bar.
                            uploadCallback.onDataStateChanged(RecordTeachingAddEntity.UPLOAD_STATE_COMPRESSING);
                            uploadCallback.onProgressUpdate(0);
                        }
                    }

                    @Override
                    public void onSuccess(File file) {
                        if(uploadCallback != null) {
                            uploadCallback.onDataStateChanged(RecordTeachingAddEntity.UPLOAD_STATE_UPLOADING);
                            // Compression counts as half the job, so the bar jumps to 50.
                            // uploadImageData sends no further progress, so it stays at 50 until
                            // the view receives the parsed result.
                            uploadCallback.onProgressUpdate(50);
                            uploadImageData(recordTeachId, deviceId, file, uploadCallback);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.getMessage());
                        if(uploadCallback != null) {
                            // A compression error marks the upload failed and closes the dialog
                            // without calling showErrorTip.
                            uploadCallback.onDataStateChanged(RecordTeachingAddEntity.UPLOAD_STATE_FAILED);
                        }
                        if(mView != null) {
                            mView.dismissWaiting();
                        }
                    }
                }).launch();
    }

    /**
     * 上传视频
     *
     * @param recordTeachId 实例，创建教学，需要在上传数据之前获取id
     * @param localPath 视频的路径
     */
    private void uploadVideoFile(String recordTeachId, String localPath, String deviceId) {
        File videoFile = new File(localPath);
        // The file body is given uploadCallback so it can report progress while bytes are written
        // to the network.
        RequestBody fileBody = new ProgressRequestBody(videoFile, "video/mp4", uploadCallback);

        // The form has a fixed handType field and a "file" part carrying the compressed video
        // under its own timestamp name.
        MultipartBody videoBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("handType", "addsubjectvideo")
                .addFormDataPart("file", videoFile.getName(), fileBody)
                .build();

        IO.getInstance().execute(RecordApi.class)
                .uploadVideo(videoBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SupportSubscriber<VideoResult>() {
                    @Override
                    public void _onError(int returnCode, String message) {
                        LogUtils.e(new Object[]{returnCode, message});
                        if(mView != null) {
                            // On a failed video upload the view gets the server code and message,
                            // but uploadCallback is not moved to the failed state.
                            mView.showErrorTip(returnCode, message);
                            mView.dismissWaiting();
                        }
                    }

                    @Override
                    public void _onSuccess(VideoResult t) {
                        LogUtils.e(new Object[]{t.toString()});
                        if(mView != null) {
                            // The success state reaches uploadCallback only when a view is still
                            // attached, because that call sits inside the mView check.
                            mView.dismissWaiting();
                            mView.onVideoUploadSuccess(recordTeachId, t);
                            if(uploadCallback != null) {
                                uploadCallback.onDataStateChanged(RecordTeachingAddEntity.UPLOAD_STATE_SUCCESS);
                            }
                        }
                    }
                });
    }

    /**
     * 上传图片进行分析
     *
     * @param recordTeachAnalysisPhotoId 实例，创建教学，需要在上传图片或者视频之前获取id
     * @param deviceId 设备id
     * @param file 图片文件
     */
    private void uploadImageData(String recordTeachAnalysisPhotoId, String deviceId, File file, UploadCallbacks uploadCallbacks){
        // The photo is sent inline as Base64 text, with its time in whole seconds (milliseconds /
        // 1000, so 1234567 ms becomes 1234 s) and its local path.
        PhotoEntity photoEntity = new PhotoEntity();
        photoEntity.setPhotodata(Base64Utils.imageToBase64(file.getAbsolutePath()));
        photoEntity.setPhototime((System.currentTimeMillis()/1000));
        photoEntity.setLocalPath(file.getAbsolutePath());
        List<PhotoEntity> photos = new ArrayList<>();
        photos.add(photoEntity);
        // Only deviceId and the one-item photo list go to the server. recordTeachAnalysisPhotoId
        // is returned to the view alongside the result, and the uploadCallbacks parameter is not
        // used.
        RecordAnalysisImageRequest recordAnalysisImageRequest = new RecordAnalysisImageRequest(deviceId, photos);
        IO.getInstance().execute(RecordApi.class)
                .uploadImage(recordAnalysisImageRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SupportSubscriber<RecordAnalysisImageResult>() {
                    @Override
                    public void _onError(int returnCode, String message) {
                        LogUtils.e(new Object[]{returnCode, message});
                        if(mView != null) {
                            mView.showErrorTip(returnCode, message);
                            mView.dismissWaiting();
                        }
                    }

                    @Override
                    public void _onSuccess(RecordAnalysisImageResult t) {
                        LogUtils.e(new Object[]{t.toString()});
                        // With no attached view the analysis result is dropped and the dialog is
                        // not dismissed.
                        if(mView != null) {
                            mView.dismissWaiting();
                            mView.onImageParsedSuccess(recordTeachAnalysisPhotoId, t);
                        }
                    }
                });
    }

    /**
     * 删除教学记录记录
     *
     * @param id 教学，任务的id
     */
    public void deleteTeachRecord(String id){
        if(mView != null) {
            mView.showWaiting();
        }
        // The request carries only the record id. On success the view is told to update; the
        // response body is just logged.
        RecordTeachDeleteRequest recordTeachDeleteRequest = new RecordTeachDeleteRequest(id);
        IO.getInstance().execute(RecordApi.class)
                .deleteTeachRecord(recordTeachDeleteRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SupportSubscriber<CommonResult>() {
                    @Override
                    public void _onError(int returnCode, String message) {
                        LogUtils.e(new Object[]{returnCode, message});
                        if(mView != null) {
                            mView.showErrorTip(returnCode, message);
                            mView.dismissWaiting();
                        }
                    }

                    @Override
                    public void _onSuccess(CommonResult t) {
                        LogUtils.e(new Object[]{t.toString()});
                        if(mView != null) {
                            mView.onDeleteRecordSuccess();
                            mView.dismissWaiting();
                        }
                    }
                });
    }
}
