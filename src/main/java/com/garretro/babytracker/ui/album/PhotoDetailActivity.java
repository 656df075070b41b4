/*
 * Shows one album photo full screen, identified by the URL passed in the launching intent, and
 * lets the user close, edit, delete or save it. initView reads the URL, loads the image with Glide
 * and calls initData, which finds the matching PhotoEntity in the LitePal database asynchronously
 * and fills in the title, the time and the tag icons. initEventIcon matches the entity's
 * comma-separated tags against eight string-array resources. Deleting goes through a confirmation
 * sheet and the presenter, which reports back through onRemoveSuccess; saving goes through a
 * runtime storage-permission check and then a FileDownloader download into the DCIM folder. The
 * caller receives result code 2001 after a removal or 2002 after an edit.
 */
package com.garretro.babytracker.ui.album;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.utils.AlerterUtils;
import com.cybetor.common.utils.ArrayListUtils;
import com.cybetor.common.utils.CommonHawkUtils;
import com.cybetor.common.utils.FilePathUtils;
import com.cybetor.common.utils.GlideUtils;
import com.cybetor.common.utils.JsonUtils;
import com.cybetor.common.utils.NetUtils;
import com.cybetor.common.utils.TimeUtils2;
import com.cybetor.common.utils.UrlUtils;
import com.cybetor.common.view.DeniedPermissionDialog;
import com.cybetor.common.view.ProgressLoadingDialog;
import com.cybetor.common.widget.SupportTextView;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.entity.PhotoEntity;
import com.garretro.babytracker.ui.album.presenter.PhotoDetailPresenter;
import com.garretro.babytracker.ui.entry.contract.PhotoDetailContract;
import com.garretro.babytracker.ui.main.RecordTeachingDetailsActivity;
import com.garretro.babytracker.view.TipBottomSheetDialog;
import io.getstream.photoview.PhotoView;
import io.getstream.photoview.OnPhotoTapListener;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindCallback;

public class PhotoDetailActivity extends BaseActivity<PhotoDetailPresenter> implements PhotoDetailContract {

    /**
     * Intent extra key holding the photo URL; startThis writes it and initView reads it.
     */
    public static final String URLS = "image.urls";

    @BindView(R.id.image_image_detail)
    PhotoView mPhotoView;
    @BindView(R.id.m_photo_detail_title)
    SupportTextView mTitleView;
    @BindView(R.id.m_photo_detail_more)
    ImageView mMoreView;
    @BindView(R.id.m_photo_detail_time)
    SupportTextView mTimeView;

    //底部按钮
    @BindView(R.id.sheet_action_left)
    ImageView sheetActionLeft;
    @BindView(R.id.sheet_action_middle)
    ImageView sheetActionMiddle;
    @BindView(R.id.sheet_action_right)
    ImageView sheetActionRight;
    @BindView(R.id.m_include_sheet_action_container)
    RelativeLayout mIncludeSheetActionContainer;

    @BindView(R.id.m_tag_eat)
    ImageView mTagEat;
    @BindView(R.id.m_tag_outside)
    ImageView mTagOutside;
    @BindView(R.id.m_tag_fun)
    ImageView mTagFun;
    @BindView(R.id.m_tag_adventure)
    ImageView mTagAdventure;
    @BindView(R.id.m_tag_solo)
    ImageView mTagSolo;
    @BindView(R.id.m_tag_smart)
    ImageView mTagSmart;
    @BindView(R.id.m_tag_birthday)
    ImageView mTagBirthday;
    @BindView(R.id.m_tag_milestone)
    ImageView mTagMilestone;

    /**
     * Tag vocabularies, one per event icon, loaded from resources in initView before initData can
     * reach initEventIcon.
     */
    private String[] mTagEatArray, mTagFunArray, mTagOutSideArray, mTagAdventureArray, mTagSoloArray, mTagSmartArray, mTagBirthdayArray, mTagMilestoneArray;

    /**
     * Database row for the shown photo; null until the async query in initData finishes, and still
     * null if no row matches the URL.
     */
    private PhotoEntity photoEntity;

    /**
     * Tags of the current photo, split from its manualtag string; isContains matches against this
     * list, not against the string passed to it.
     */
    private List<String> mPhotoTagList;
    /**
     * URL of the shown photo, used as the database key, the image source, the delete argument and
     * the download source.
     */
    private String urls;
    private DeniedPermissionDialog deniedPermissionDialog;

    /**
     * Saves the image at url into the DCIM folder under a name built from the current time, e.g.
     * "Waddle_<yyyy-MM-dd_HH_mm_ss>.jpg" when the URL suffix is jpg, and shows percent progress in
     * the loading dialog if that dialog exists.
     */
    private void downloadImage(String url) {
        showProgressLoadingDialog();
        // The dialog exists only if showProgressLoadingDialog created it. saving is assigned only
        // here, so it stays null when there is no dialog, but every later use of it is also behind
        // a dialog check.
        if (dialog != null) {
            saving = mContext.getResources().getString(R.string.saving);
            dialog.setProgressText(saving + "0%");
        }
        FileDownloader.setup(mContext);
        String fileName = "Waddle_" + TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss", Locale.getDefault())) + "." + UrlUtils.getSuffix(url);
        final File file = new File(FilePathUtils.getDCIMWaddlePath() + "/" + fileName);

        // Up to three automatic retries, with progress callbacks at most every 300 ms and at most
        // 100 times over the whole download.
        FileDownloader.getImpl().create(url)
                .setAutoRetryTimes(3)
                .setCallbackProgressMinInterval(300)
                .setCallbackProgressTimes(100)
                .setPath(file.getAbsolutePath())
                .setListener(
                        new FileDownloadListener() {
                            @Override
                            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                LogUtils.e("pending", soFarBytes, totalBytes);
                            }

                            @Override
                            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                LogUtils.e("progress", soFarBytes, totalBytes);
                                // A total of zero means the size is unknown, so 0% is shown
                                // instead of dividing by zero.
                                if (totalBytes == 0) {
                                    if (dialog != null) {
                                        dialog.setProgressText("0%");
                                    }
                                } else {
                                    // The percentage is computed as a double and then truncated,
                                    // e.g. 512000 of 1024000 bytes gives 0.5 * 100 = 50, shown as
                                    // the saving text plus " 50%".
                                    int rate = (int) (((double) task.getSmallFileSoFarBytes() / (double) task.getSmallFileTotalBytes()) * 100);
                                    if (dialog != null) {
                                        dialog.setProgressText(saving + " " + rate + "%");
                                    }
                                }
                            }

                            @Override
                            protected void completed(BaseDownloadTask task) {
                                ToastUtils.showLong(R.string.saved);
                                if (dialog != null) {
                                    dialog.dismissDialog();
                                }
                                //重新扫描下载图片的地址
                                MediaScannerConnection.scanFile(mContext, new String[]{file.getAbsolutePath()}, null, null);
                            }

                            // Paused and warn events are ignored.
                            @Override
                            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            }

                            @Override
                            protected void error(BaseDownloadTask task, Throwable e) {
                                if (dialog != null) {
                                    dialog.dismissDialog();
                                }
                            }

                            @Override
                            protected void warn(BaseDownloadTask task) {
                            }
                        }).start();
    }

    /**
     * Looks up the first PhotoEntity whose photourl equals urls with findFirstAsync; the callback
     * sets the title, the date and the tag list, then refreshes the icons. Runs from initView and
     * again after an edit returns 2002, so changes appear.
     */
    private void initData() {
        DataSupport.where("photourl = ?", urls).findFirstAsync(PhotoEntity.class).listen(
                new FindCallback() {
                    @Override
                    public <T> void onFinish(T t) {
                        photoEntity = (PhotoEntity) t;
                        if (photoEntity != null) {
                            mTitleView.setText(photoEntity.getManualsummary());

                            // phototime is used when non-zero, otherwise photoaddtime; both are
                            // multiplied by 1000 because they are held in seconds, e.g. 1500000000
                            // becomes 1500000000000 ms before formatting.
                            if (photoEntity.getPhototime() != 0L) {
                                mTimeView.setText(TimeUtils.millis2String(photoEntity.getPhototime() * 1000L,
                                        new SimpleDateFormat(TimeUtils2.getFormatString(), Locale.getDefault())));
                            } else {
                                mTimeView.setText(TimeUtils.millis2String(photoEntity.getPhotoaddtime() * 1000L,
                                        new SimpleDateFormat(TimeUtils2.getFormatString(), Locale.getDefault())));
                            }

                            //event Tags...
                            if (photoEntity.getManualtag().contains(",")) {
                                // Splitting on commas gives the tag list, e.g. "Eat,Park" becomes
                                // ["Eat", "Park"]; a string with no comma becomes a one-element
                                // list.
                                mPhotoTagList = ArrayListUtils.array2List(photoEntity.getManualtag().split(","));
                            } else {
                                mPhotoTagList = ArrayListUtils.array2List(new String[]{photoEntity.getManualtag()});
                            }
                            // Must run after mPhotoTagList is set, because isContains reads that
                            // list.
                            initEventIcon();
                        }
                    }
                });
    }

    /**
     * Shows or hides each of the eight tag icons, one block per icon, depending on whether any tag
     * of the photo appears in that icon's resource array. Needs photoEntity to be non-null and
     * mPhotoTagList to be built.
     */
    private void initEventIcon() {
        if (isHasEatEvent(photoEntity.getManualtag())) {
            mTagEat.setVisibility(View.VISIBLE);
        } else {
            mTagEat.setVisibility(View.GONE);
        }

        if (isHasFunEvent(photoEntity.getManualtag())) {
            mTagFun.setVisibility(View.VISIBLE);
        } else {
            mTagFun.setVisibility(View.GONE);
        }

        if (isHasOutSideEvent(photoEntity.getManualtag())) {
            mTagOutside.setVisibility(View.VISIBLE);
        } else {
            mTagOutside.setVisibility(View.GONE);
        }

        if (isHasAdventureEvent(photoEntity.getManualtag())) {
            mTagAdventure.setVisibility(View.VISIBLE);
        } else {
            mTagAdventure.setVisibility(View.GONE);
        }

        if (isHasSoloEvent(photoEntity.getManualtag())) {
            mTagSolo.setVisibility(View.VISIBLE);
        } else {
            mTagSolo.setVisibility(View.GONE);
        }

        if (isHasSmartEvent(photoEntity.getManualtag())) {
            mTagSmart.setVisibility(View.VISIBLE);
        } else {
            mTagSmart.setVisibility(View.GONE);
        }

        if (isHasBirthdayEvent(photoEntity.getManualtag())) {
            mTagBirthday.setVisibility(View.VISIBLE);
        } else {
            mTagBirthday.setVisibility(View.GONE);
        }

        if (isHasMileStoneEvent(photoEntity.getManualtag())) {
            mTagMilestone.setVisibility(View.VISIBLE);
        } else {
            mTagMilestone.setVisibility(View.GONE);
        }
    }

    /**
     * tagString only decides the empty case: null or "" returns false. The real match runs over
     * mPhotoTagList and returns true at the first entry of eventTags that equals a photo tag,
     * ignoring case; e.g. photo tags ["Eat", "Park"] and an array holding "eat" give true on that
     * pair.
     */
    private boolean isContains(String tagString, String[] eventTags) {
        boolean isContains = false;
        if (TextUtils.isEmpty(tagString)) {
            return isContains;
        }

        for (String t : eventTags) {
            for (String st : mPhotoTagList) {
                if (t.equalsIgnoreCase(st)) {
                    isContains = true;
                    return isContains;
                }
            }
        }
        return isContains;
    }

    /**
     * One wrapper per icon, each passing its own resource array to isContains.
     */
    private boolean isHasEatEvent(String manualTag) {
        return isContains(manualTag, mTagEatArray);
    }

    private boolean isHasFunEvent(String manualTag) {
        return isContains(manualTag, mTagFunArray);
    }

    private boolean isHasOutSideEvent(String manualTag) {
        return isContains(manualTag, mTagOutSideArray);
    }

    private boolean isHasAdventureEvent(String manualTag) {
        return isContains(manualTag, mTagAdventureArray);
    }

    private boolean isHasSoloEvent(String manualTag) {
        return isContains(manualTag, mTagSoloArray);
    }

    private boolean isHasSmartEvent(String manualTag) {
        return isContains(manualTag, mTagSmartArray);
    }

    private boolean isHasBirthdayEvent(String manualTag) {
        return isContains(manualTag, mTagBirthdayArray);
    }

    private boolean isHasMileStoneEvent(String manualTag) {
        return isContains(manualTag, mTagMilestoneArray);
    }


    /**
     * Confirmation sheet, rebuilt on every call to showDeleteDialog.
     */
    private TipBottomSheetDialog deleteDialog;

    /**
     * Asks for confirmation. On the right button it closes the sheet and, if the network is
     * available, asks the presenter to remove the photo for the current baby id and URL; the
     * outcome arrives in onRemoveSuccess or showErrorTip.
     */
    private void showDeleteDialog() {
        String tipText = mContext.getResources().getString(R.string.tip_remove_photo);
        String leftText = mContext.getResources().getString(R.string.cancel_upper_first);
        String rightText = mContext.getResources().getString(R.string.remove_upper_first);
        deleteDialog = new TipBottomSheetDialog(mContext);
        deleteDialog.setTipTitle(tipText);
        deleteDialog.setLeftText(leftText);
        deleteDialog.setRightText(rightText);
        deleteDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
                //是否有网络，无网络直接提示并返回
                if (!NetUtils.isNetworkAvailable(mContext)) {
                    AlerterUtils.showDelayLongDismissAlerter(PhotoDetailActivity.this, mContext.getResources().getString(R.string.internet_no));
                    return;
                }
                mPresenter.removePhoto(CommonHawkUtils.getBabyId(), urls);
            }
        });
        deleteDialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    /**
     * Progress label prefix, read from resources when a download starts.
     */
    String saving;
    private ProgressLoadingDialog dialog;

    /**
     * Creates the dialog once and reuses it, but only while RecordTeachingDetailsActivity is in
     * the activity stack; otherwise nothing is shown and dialog may stay null, which the download
     * callbacks allow for.
     */
    private void showProgressLoadingDialog() {
        if (com.blankj.utilcode.util.ActivityUtils.isActivityExistsInStack(RecordTeachingDetailsActivity.class)) {
            if (dialog == null) {
                dialog = new ProgressLoadingDialog(this, R.style.CustomDialogTheme);
            }
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.showDialog();
        }
    }

    /**
     * Storage permissions requested in checkPermission before a download.
     */
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Opens the detail screen for one URL with request code 10; the caller then sees result 2001
     * with a "url" extra after a removal, or 2002 after an edit.
     */
    public static void startThis(Activity activity, String url) {
        Intent intent = new Intent(activity, PhotoDetailActivity.class);
        intent.putExtra(URLS, url);
        activity.startActivityForResult(intent, 10);
        activity.overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
    }

    /**
     * Applies the same fade pair on the way out that startThis used on the way in.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
    }

    @Override
    protected boolean enableSwipeBack() {
        return false;
    }

    @Override
    protected IToolbar getIToolbar() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_detail;
    }

    @Override
    protected void initConfig() {
        super.initConfig();

        // Passing false turns light mode off, so the status bar icons are drawn light.
        BarUtils.setStatusBarLightMode(this, false);
    }

    @Override
    public void initPresenter() {
        // Hands this view to the presenter so that its callbacks, such as showWaiting and
        // onRemoveSuccess, arrive here.
        mPresenter.setVM(this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        urls = getIntent().getStringExtra(URLS);

        // The tag arrays are loaded before the URL check, so they are ready by the time initData
        // triggers initEventIcon.
        mTagEatArray = mContext.getResources().getStringArray(R.array.tag_eat_array);
        mTagFunArray = mContext.getResources().getStringArray(R.array.tag_fun_array);
        mTagOutSideArray = mContext.getResources().getStringArray(R.array.tag_outside_array);
        mTagAdventureArray = mContext.getResources().getStringArray(R.array.tag_adventure_array);
        mTagSoloArray = mContext.getResources().getStringArray(R.array.tag_solo_array);
        mTagSmartArray = mContext.getResources().getStringArray(R.array.tag_smart_array);
        mTagBirthdayArray = mContext.getResources().getStringArray(R.array.tag_birthday_array);
        mTagMilestoneArray = mContext.getResources().getStringArray(R.array.tag_milestone_array);

        // Without the URL extra there is nothing to show, so the screen closes at once; an empty
        // string passes this check but skips the image load below.
        if (urls == null) {
            finish();
            return;
        }

        mIncludeSheetActionContainer.setBackgroundColor(mContext.getResources().getColor(R.color.color_transparent));
        // The right action button is reused as the download button.
        sheetActionRight.setImageResource(R.drawable.icon_download);

        mMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
        //返回
        sheetActionLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //编辑
        sheetActionMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the entity as JSON to the editor; its result 2002 is handled in
                // onActivityResult.
                Intent intent = new Intent(mContext, PhotoModifyActivity.class);
                intent.putExtra("entityJsonString", JsonUtils.toJson(photoEntity));
                startActivityForResult(intent, 10);
                startAnim();
            }
        });
        //下载
        sheetActionRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //是否有网络，无网络直接提示并返回
                if (!NetUtils.isNetworkAvailable(mContext)) {
                    AlerterUtils.showDelayLongDismissAlerter(PhotoDetailActivity.this, mContext.getResources().getString(R.string.internet_no));
                    return;
                }
                checkPermission();
            }
        });

        // Tapping the photo closes the screen, the same as the back button.
        mPhotoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                finish();
            }
        });
        if (!TextUtils.isEmpty(urls)) {
            GlideUtils.loadImage(mPhotoView.getContext(), urls, Color.BLACK, mPhotoView);
        }

        initData();
    }

    /**
     * Only defers to the base implementation.
     */
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
    }


    /**
     * Requests both storage permissions. If granted, downloadImage runs. If denied, the settings
     * dialog appears when the system will no longer prompt; otherwise the method calls itself to
     * ask again.
     */
    public void checkPermission() {

        AndPermission.with(mContext)
                .runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        //权限 ok
                        downloadImage(urls);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        //权限被拒绝了
                        if (AndPermission.hasAlwaysDeniedPermission(mContext, PhotoDetailActivity.this.permissions)) {
                            //如果权限总是被拒绝了，这里单独写一个提醒去应用权限界面的对话框
                            showDenyDialog();
                        } else {
                            //再先检查权限
                            checkPermission();
                        }
                    }
                }).start();
    }


    /**
     * Builds the dialog once, reuses it and shows it only if it is not already visible; its button
     * opens the app's system settings page after a 500 ms delay.
     */
    private void showDenyDialog() {
        if (deniedPermissionDialog == null) {
            deniedPermissionDialog = new DeniedPermissionDialog(mContext);
            deniedPermissionDialog.setTitleText(R.string.tip_permissions_request_camera);
            deniedPermissionDialog.setGoSettingText(mContext.getResources().getString(R.string.action_go_to_settings));
            deniedPermissionDialog.setOnGoSettingsClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    //跳转到应用详情去处理
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PermissionUtils.launchAppDetailsSettings();
                        }
                    }, 500);
                }
            });
        }
        if (!deniedPermissionDialog.isShowing()) {
            deniedPermissionDialog.show();
        }
    }

    @Override
    public void showWaiting() {
        showLoadingView();
    }

    @Override
    public void dismissWaiting() {
        dismissLoadingView();
    }

    /**
     * Shows the code and the message joined by a comma, e.g. "404, Not Found".
     */
    @Override
    public void showErrorTip(int code, String msg) {
        ToastUtils.showLong(code + ", " + msg);
    }

    /**
     * Reports the removal to the caller as result 2001, with the removed URL under "url", then
     * closes the screen.
     */
    @Override
    public void onRemoveSuccess(String url) {
        ToastUtils.showLong(R.string.success);
        Intent intent = new Intent();
        intent.putExtra("url", url);
        setResult(2001, intent);
        finish();
    }

    /**
     * Only an edit that returns 2002 to the request-code-10 launch matters here: it passes 2002 on
     * to this screen's caller and reloads the entity, so the title, time and tags refresh.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == 2002) {
            setResult(2002);
            initData();
        }
    }
}
