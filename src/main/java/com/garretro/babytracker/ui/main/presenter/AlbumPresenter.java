/*
 * Loads album pages from the server into the local LitePal table and sends newly picked photos for
 * image analysis before they are edited. Both calls run the request on the io scheduler and handle
 * the answer on the main thread. Every callback checks mView for null, so a detached view gets
 * nothing. getAlbumData reports only after its async save completes, and startAnalyze ends in
 * onPhotoAnalyzeComplete on both success and error.
 */
package com.garretro.babytracker.ui.main.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.cybetor.common.base.BasePresenter;
import com.cybetor.common.http.io.IO;
import com.cybetor.common.http.io.SupportSubscriber;
import com.garretro.babytracker.api.SysApi;
import com.garretro.babytracker.api.UserApi;
import com.garretro.babytracker.entity.AnalysisEntity;
import com.garretro.babytracker.entity.PhotoEntity;
import com.garretro.babytracker.request.AlbumGetRequest;
import com.garretro.babytracker.result.AlbumResult;
import com.garretro.babytracker.ui.main.contract.AlbumContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.litepal.crud.DataSupport;

public class AlbumPresenter extends BasePresenter<AlbumContract> {

    /**
     * Features requested from the analysis service: tags and a description.
     */
    private static final String VISION_FEATURES = "Tags,Description";
    /**
     * Subscription key sent with each analysis request, read from the vision.subscription.key
     * system property.
     */
    private static final String VISION_KEY = System.getProperty("vision.subscription.key", "");

    /**
     * Loads one page of the baby's album and keeps it in the local table (page 1 replaces what was stored).
     */
    public void getAlbumData(final String babyId, final int pageIndex) {
        AlbumGetRequest request = new AlbumGetRequest();
        request.setBabyid(babyId);
        request.setPageindex(pageIndex);
        IO.getInstance().execute(UserApi.class)
                .getAlbumList(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SupportSubscriber<AlbumResult>() {
                    @Override
                    public void _onSuccess(AlbumResult result) {
                        // A missing photo list counts as empty, so page 1 with no photos still
                        // clears the stored album and the view receives an empty list.
                        final List<PhotoEntity> photos = result.getPhotos() != null ? result.getPhotos() : new ArrayList<>();
                        for (PhotoEntity photo : photos) {
                            // Each row is stamped with the requested baby id, which is what the
                            // babyId match in the page-1 delete relies on.
                            photo.setBabyId(babyId);
                        }
                        // Only page 1 clears this baby's rows and later pages append, so loading
                        // pages 1, 2 and 3 in order leaves all three stored. The delete runs
                        // before the save starts, so the new rows survive it.
                        if (pageIndex == 1) {
                            DataSupport.deleteAll(PhotoEntity.class, "babyId = ?", babyId);
                        }
                        // The view is told after the save finishes and gets the same list whatever
                        // the success flag says.
                        DataSupport.saveAllAsync(photos).listen(success -> {
                            if (mView != null) {
                                mView.onData(photos);
                            }
                        });
                    }

                    @Override
                    public void _onError(int code, String message) {
                        if (mView != null) {
                            mView.showErrorTip(code, message);
                        }
                    }
                });
    }

    /**
     * Has the picked photo tagged and described by the image-analysis service, then hands it on for editing.
     * Without an analysis the photo is handed on untagged.
     */
    public void startAnalyze(Context context, String babyId, File file) {
        final PhotoEntity entity = new PhotoEntity();
        entity.setBabyId(babyId);
        entity.setLocalPath(file.getAbsolutePath());
        // Seconds rather than milliseconds; for example, 1,700,000,000,000 ms becomes
        // 1,700,000,000.
        entity.setPhotoaddtime(System.currentTimeMillis() / 1000);
        // Starts as an empty string so the editor gets a non-null tag even when the analysis
        // returns no tags or fails.
        entity.setManualtag("");
        // A Chinese UI language asks for Chinese results, and every other language gets English.
        String language = "zh".equals(context.getResources().getConfiguration().locale.getLanguage()) ? "zh" : "en";
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
        IO.getInstance().execute(SysApi.class)
                .uploadImage(body, VISION_FEATURES, language, VISION_KEY)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SupportSubscriber<AnalysisEntity>() {
                    @Override
                    public void _onSuccess(AnalysisEntity result) {
                        AnalysisEntity.Description description = result.getDescription();
                        if (description != null && description.getTags() != null && !description.getTags().isEmpty()) {
                            // Tags are joined with commas, so [baby, smile] becomes "baby,smile".
                            // The smart and manual fields start equal, so the user edits a copy of
                            // the suggestion.
                            String tags = TextUtils.join(",", description.getTags());
                            entity.setSmarttag(tags);
                            entity.setManualtag(tags);
                        }
                        if (description != null && description.getCaptions() != null && !description.getCaptions().isEmpty()) {
                            // Only the first caption is used; its text fills both summaries and
                            // its confidence is stored.
                            AnalysisEntity.Caption caption = description.getCaptions().get(0);
                            entity.setSmartsummary(caption.getText());
                            entity.setManualsummary(caption.getText());
                            entity.setConfidence(caption.getConfidence());
                        }
                        if (mView != null) {
                            mView.onPhotoAnalyzeComplete(entity);
                        }
                    }

                    @Override
                    public void _onError(int code, String message) {
                        if (mView != null) {
                            // On failure the photo still goes on to editing, just without tags or
                            // summary.
                            mView.onPhotoAnalyzeComplete(entity);
                        }
                    }
                });
    }
}
