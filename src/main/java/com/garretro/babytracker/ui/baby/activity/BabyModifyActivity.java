/*
 * Edits an existing baby profile chosen by the "babyId" intent extra. The record is loaded from
 * the LitePal database off the main thread, and its nickname, birthday, allergy text and cover
 * fill the form; the save button passes them to the presenter's updateBaby. A new cover goes
 * through a permission request, the Matisse picker and then the system crop activity, whose output
 * becomes tempFile. The birthday comes from an embedded PickYMDDateFragment that is added once the
 * record has loaded and is then shown or hidden on demand. The remove action shows delete or
 * unfollow wording depending on whether the current user manages the baby, and calls removeBaby in
 * both cases; the presenter's success callbacks set a result code and close the screen.
 */
package com.garretro.babytracker.ui.baby.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.orhanobut.hawk.Hawk;

import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.entity.BabyEntity;
import com.cybetor.common.entity.CaregiverEntity;
import com.cybetor.common.entity.UserEntity;
import com.cybetor.common.utility.BaseTitleToolbar;
import com.cybetor.common.utils.AlerterUtils;
import com.cybetor.common.utils.CommonHawkUtils;
import com.cybetor.common.utils.GlideUtils;
import com.cybetor.common.utils.MatisseGlideEngine;
import com.cybetor.common.utils.NetUtils;
import com.cybetor.common.utils.UriUtil;
import com.cybetor.common.view.CircleImageView;
import com.cybetor.common.view.DeniedPermissionDialog;
import com.cybetor.common.widget.SupportEditView;
import com.cybetor.common.widget.SupportTextView;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.event.OnBabySwitchEvent;
import com.garretro.babytracker.module.filter.NoEnterInputFilter;
import com.garretro.babytracker.ui.baby.PickYMDDateFragment;
import com.garretro.babytracker.ui.baby.contract.BabyModifyContract;
import com.garretro.babytracker.ui.baby.presenter.BabyModifyPresenter;
import com.garretro.babytracker.ui.entry.action.listener.IActionSelectTimeStamp;
import com.garretro.babytracker.utils.HawkUtils;
import com.garretro.babytracker.view.TipBottomSheetDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindMultiCallback;

/**
 * Acts as the view side of BabyModifyPresenter and also listens for soft keyboard height changes,
 * so it can resize the root container to the space left above the keyboard.
 */
public class BabyModifyActivity extends BaseActivity<BabyModifyPresenter>
        implements BabyModifyContract, KeyboardUtils.OnSoftInputChangedListener {
    @BindView(R.id.user_cover) CircleImageView userCover;
    @BindView(R.id.m_remove) SupportTextView mRemove;
    @BindView(R.id.m_user_name) SupportEditView mUserName;
    @BindView(R.id.m_email_edit_view) SupportTextView mEmailTextView;
    @BindView(R.id.sheet_action_left) ImageView sheetActionLeft;
    @BindView(R.id.action_title) SupportTextView sheetActionTitle;
    @BindView(R.id.sheet_action_right) ImageView sheetActionRight;
    @BindView(R.id.sheet_action_container) CardView sheetActionContainer;
    @BindView(R.id.m_allergy_edit_view) SupportEditView mAllergyEditView;

    /**
     * Read from the intent in initConfig; the same id drives the database query, updateBaby and
     * removeBaby.
     */
    String babyId;
    @BindView(R.id.m_root_container) LinearLayout mRootContainer;
    @BindView(R.id.m_scroll_view) ScrollView mScrollView;

    /**
     * Cover file sent with updateBaby. It is first set to the picked image's path so
     * startPhotoZoom can build a FileProvider Uri from it, and becomes cropFile only when the crop
     * returns OK. It stays null when no new cover was picked.
     */
    private File tempFile;
    /**
     * Where the crop activity writes its output; reassigned on every startPhotoZoom call.
     */
    private File cropFile;
    /**
     * Built lazily by initMatisse the first time permissions are granted, then reused for later
     * picks.
     */
    public SelectionCreator mMatisseBuilder;
    /**
     * Request code for the picker; onActivityResult matches it to tell picker results from crop
     * results.
     */
    public final int RESULT_CODE_MATISSE_CODE = 11101;
    /**
     * All three permissions are requested together, because the picker can both browse storage and
     * capture with the camera.
     */
    String[] permissions =
            { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA };
    UserEntity userEntity;
    /**
     * Birthday as a "yyyy-MM-dd" string, taken from the record and replaced by picker selections.
     * When it is empty or null, checkPrereleaseContent keeps save disabled.
     */
    private String birthday;
    private DeniedPermissionDialog deniedPermissionDialog;
    /**
     * Null until the asynchronous query returns a row; showDeleteDialog relies on this to ignore
     * taps made before loading finishes.
     */
    BabyEntity babyEntity;
    private TipBottomSheetDialog deleteDialog;
    private String newBabyId;

    @Override protected int getLayoutId() {
        return R.layout.activity_baby_create;
    }

    @Override protected IToolbar getIToolbar() {
        String titleString = mContext.getResources().getString(R.string.baby_modify_baby_title);
        return new BaseTitleToolbar(this, titleString);
    }

    @Override protected boolean enableSwipeBack() {
        return true;
    }

    /**
     * A missing "babyId" extra shows a toast and finishes the activity, because every later query
     * and request needs that id.
     */
    @Override protected void initConfig() {
        super.initConfig();
        KeyboardUtils.registerSoftInputChangedListener(this, this);
        int statusBarColor = mContext.getResources().getColor(R.color.color_ff365187);
        BarUtils.setStatusBarColor(mActivity, statusBarColor);
        if (getIntent().hasExtra("babyId")) {
            babyId = getIntent().getStringExtra("babyId");
        } else {
            ToastUtils.showLong("请传入babyId");
            finish();
        }
    }

    @Override public void initPresenter() {
        mPresenter.setVM(this);
    }

    @Override protected void initView(@Nullable Bundle savedInstanceState) {
        userEntity = (UserEntity) Hawk.get("BaseKey_UserEntity");

        sheetActionTitle.setText(R.string.save);
        mRemove.setVisibility(View.VISIBLE);
        mRemove.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showDeleteDialog();
            }
        });
        userCover.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                openAlbum();
            }
        });

        mUserName.setFilters(new InputFilter[] { new NoEnterInputFilter() });
        // Tapping the name field closes an open date picker, so the picker and the keyboard do not
        // compete for the lower part of the screen.
        mUserName.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (pickYMDDateFragment != null && !pickYMDDateFragment.isHidden()) {
                    FragmentUtils.hide(pickYMDDateFragment);
                }
            }
        });
        mUserName.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Re-checks save availability after every edit, so clearing the name disables save
            // straight away.
            @Override public void afterTextChanged(Editable s) {
                checkPrereleaseContent();
            }
        });

        mEmailTextView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showPickDateFragment();
            }
        });

        sheetActionLeft.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        // Save first checks the network and only shows an alert when offline. Otherwise it sends
        // the current field values. An empty allergy field is sent as "", and tempFile is null
        // unless a new cover was chosen.
        sheetActionRight.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (!NetUtils.isNetworkAvailable(mContext)) {
                    AlerterUtils.showDelayLongDismissAlerter(BabyModifyActivity.this,
                            mContext.getResources().getString(R.string.internet_no));
                    return;
                }
                String name = mUserName.getText().toString();
                String allergyEditViewText = mAllergyEditView.getText().toString();
                mPresenter.updateBaby(babyId, name, TextUtils.isEmpty(allergyEditViewText) ? "" : allergyEditViewText,
                        birthday, tempFile);
            }
        });

        // Starts the asynchronous load. The form fields and the date picker are filled only after
        // it returns.
        getBabyEntity();
    }

    @Override public void showErrorTip(int errorCode, String msg) {
    }

    /**
     * Enables save only when both name and birthday are non-empty. For example, a name of "Mia"
     * with an empty birthday leaves the button at half alpha and disabled.
     */
    private void checkPrereleaseContent() {
        String mUserNameString = mUserName.getText().toString();
        if (TextUtils.isEmpty(mUserNameString) || TextUtils.isEmpty(birthday)) {
            setRightViewClickable(false);
        } else {
            setRightViewClickable(true);
        }
    }

    /**
     * The picker accepts PNG and JPEG, can capture through the app's FileProvider authority, and
     * allows one image, so only the first returned Uri matters.
     */
    private void initMatisse() {
        mMatisseBuilder = com.zhihu.matisse.Matisse.from(this).choose(MimeType.of(MimeType.PNG, MimeType.JPEG))
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.garretro.babytracker.fileprovider"))
                .countable(true)
                .spanCount(3)
                .imageEngine(new MatisseGlideEngine())
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Dracula);
        mMatisseBuilder.maxSelectable(1);
    }

    /**
     * When permissions are granted, the picker is built if needed and launched. On denial, a
     * permanently denied permission opens the settings dialog; otherwise the request is made again
     * by calling this method once more.
     */
    public void openAlbum() {
        AndPermission.with(this).runtime().permission(permissions).onGranted(new Action<List<String>>() {
            @Override public void onAction(List<String> data) {
                if (mMatisseBuilder == null) {
                    initMatisse();
                }
                mMatisseBuilder.forResult(RESULT_CODE_MATISSE_CODE);
            }
        }).onDenied(new Action<List<String>>() {
            @Override public void onAction(List<String> data) {
                if (AndPermission.hasAlwaysDeniedPermission(BabyModifyActivity.this, permissions)) {
                    showDenyDialog();
                } else {
                    openAlbum();
                }
            }
        }).start();
    }

    /**
     * Results that are not RESULT_OK change nothing, so a cancelled crop leaves tempFile at
     * whatever value it held before.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == RESULT_CODE_MATISSE_CODE) {
                List<Uri> mSelectUri = com.zhihu.matisse.Matisse.obtainResult(data);
                // The picker Uris are resolved to file paths. The first path becomes tempFile
                // before cropping starts, because startPhotoZoom reads it on newer Android
                // versions.
                if (mSelectUri != null && mSelectUri.size() > 0) {
                    List<String> mPathList = UriUtil.getImagePathes(mContext, mSelectUri);
                    if (mPathList.size() > 0) {
                        LogUtils.e(mPathList.get(0));
                        tempFile = new File(mPathList.get(0));
                        startPhotoZoom(mSelectUri.get(0));
                    }
                }
            } else if (requestCode == 32792) {
                tempFile = cropFile;
                GlideUtils.loadImage(mContext, tempFile.getAbsolutePath(), userCover);
            }
        } else {
            Log.e("TAG", "ActivityResult resultCode error");
        }
    }

    /**
     * Starts the system crop activity for a square 1:1 crop scaled to 300 by 300 pixels and saved
     * as JPEG into cropFile. With return-data set to false, the image comes back through the file
     * and not as a bitmap in the result intent.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        LogUtils.e(uri.toString());
        Uri resultUri;
        // From Android N on, file Uris cannot be shared with other apps. The input is therefore
        // wrapped as a content Uri, and read and write grants are added for the crop app. Older
        // versions pass the picker's Uri through unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            resultUri = FileProvider.getUriForFile(mContext, "com.garretro.babytracker.fileprovider", tempFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            resultUri = uri;
        }
        intent.setDataAndType(resultUri, "image/*");

        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 设置要裁剪的宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // The fixed file name means each crop overwrites the previous one in the external cache
        // dir.
        cropFile = new File(mContext.getExternalCacheDir(), "baby_cover_crop.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        // This request code must match the crop branch in onActivityResult.
        startActivityForResult(intent, 32792);
    }

    /**
     * The dialog is built once and reused, and is shown only if it is not already visible. Opening
     * the app's system settings waits 500 ms after the tap.
     */
    private void showDenyDialog() {
        if (deniedPermissionDialog == null) {
            deniedPermissionDialog = new DeniedPermissionDialog(mContext);
            deniedPermissionDialog.setTitleText(R.string.tip_permissions_request_camera);
            deniedPermissionDialog.setGoSettingText(mContext.getResources().getString(R.string.action_go_to_settings));
            deniedPermissionDialog.setOnGoSettingsClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    v.postDelayed(new Runnable() {
                        @Override public void run() {
                            PermissionUtils.launchAppDetailsSettings();
                        }
                    }, 500L);
                }
            });
        }
        if (!deniedPermissionDialog.isShowing()) {
            deniedPermissionDialog.show();
        }
    }

    /**
     * Created with the activity but added to the layout only by addFragment, after the record
     * loads.
     */
    PickYMDDateFragment pickYMDDateFragment = new PickYMDDateFragment();

    /**
     * Sets up the picker: the start value is the record's birthday, the upper bound is one year
     * after the current time, and the lower bound is the fixed date parsed below. It then adds the
     * picker and hides it.
     */
    private void addFragment() {
        long currentTimeStamp = TimeUtils.string2Millis(babyEntity.getBday(), new SimpleDateFormat("yyyy-MM-dd"));
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(currentTimeStamp);
        pickYMDDateFragment.setCurrentTimeStamp(currentCalendar.getTimeInMillis());

        Calendar maxCalendar = Calendar.getInstance();
        maxCalendar.setTimeInMillis(System.currentTimeMillis());
        maxCalendar.add(Calendar.YEAR, 1);
        pickYMDDateFragment.setMaximumTime(maxCalendar.getTimeInMillis());

        long minimumTime = TimeUtils.string2Millis("2010-01-01", new SimpleDateFormat("yyyy-MM-dd"));
        pickYMDDateFragment.setMinimumTime(minimumTime);

        pickYMDDateFragment.setSelectListener(new IActionSelectTimeStamp() {
            @Override public void onSelectedTimeStamp(long timeStamp) {
                // Each selection is formatted back to "yyyy-MM-dd", stored in birthday, which
                // updateBaby sends, and shown in the birthday text view.
                birthday = TimeUtils.millis2String(timeStamp, new SimpleDateFormat("yyyy-MM-dd"));
                mEmailTextView.setText(birthday);
            }
        });
        // The picker is added into fragment_container and then hidden 50 ms later, so it starts
        // out closed; showPickDateFragment and the back handling then toggle it.
        FragmentUtils.add(getSupportFragmentManager(), pickYMDDateFragment, R.id.fragment_container);

        mEmailTextView.postDelayed(new Runnable() {
            @Override public void run() {
                FragmentUtils.hide(pickYMDDateFragment);
            }
        }, 50);
    }

    /**
     * Looks up the baby row by babyid. An empty result returns early, which leaves the form blank
     * and the picker never added; otherwise the first row is used.
     */
    private void getBabyEntity() {
        DataSupport.where("babyid = ?", babyId).findAsync(BabyEntity.class).listen(new FindMultiCallback() {
            @Override public <T> void onFinish(List<T> t) {
                if (t == null || t.isEmpty()) {
                    return;
                }
                babyEntity = (BabyEntity) t.get(0);
                setViewData();
                addFragment();
            }
        });
    }

    //设置宝宝的数据
    private void setViewData() {
        if (babyEntity != null) {
            List<CaregiverEntity> babies = DataSupport.where("babyid = ?", babyEntity.getBabyid()).find(CaregiverEntity.class);
            for (int i = 0; i < babies.size(); i++) {
                CaregiverEntity babyEntity = babies.get(i);
                String userName = HawkUtils.getLastUserName();
                if (babyEntity.getCaregiverName().equalsIgnoreCase(userName) && babyEntity.getCaregiverRole()
                        .equalsIgnoreCase("manager")) {
                    isManager = true;
                    break;
                }
            }
        }

        if (isManager) {
            mRemove.setText(R.string.delete_profile);
        } else {
            mRemove.setText(R.string.unfollow_profile);
        }

        GlideUtils.loadUserCoverImage(mContext, babyEntity.getImage(), userCover);
        mUserName.setText(babyEntity.getNickname());
        birthday = babyEntity.getBday();
        mEmailTextView.setText(birthday);
        mAllergyEditView.setText(babyEntity.getAllergyInfo());

        // With the name and birthday now filled from the record, this call normally enables save.
        checkPrereleaseContent();
    }

    /**
     * Starts false and is only ever set to true, in setViewData.
     */
    boolean isManager = false;

    /**
     * The disabled look is half alpha together with setEnabled(false), so a disabled save button
     * ignores clicks.
     */
    private void setRightViewClickable(boolean b) {
        if (b) {
            sheetActionRight.setAlpha(1.0f);
            sheetActionRight.setEnabled(true);
        } else {
            sheetActionRight.setAlpha(0.5f);
            sheetActionRight.setEnabled(false);
        }
    }

    /**
     * Does nothing until the record has loaded. A new dialog is built on each call, with the
     * nickname inserted into the manager or caregiver text. Confirming dismisses the dialog before
     * calling removeBaby.
     */
    private void showDeleteDialog() {
        if (babyEntity == null) {
            return;
        }
        String titleFormat =
                isManager ?
                mContext.getResources().getString(R.string.baby_delete_tip) :
                mContext.getResources().getString(R.string.baby_delete_tip_caregivers);
        String title = String.format(titleFormat, babyEntity.getNickname());
        String left = mContext.getResources().getString(R.string.cancel_upper_first);
        String right = mContext.getResources().getString(R.string.baby_delete);
        deleteDialog = new TipBottomSheetDialog(mContext);
        deleteDialog.setTipTitle(title);
        deleteDialog.setLeftText(left);
        deleteDialog.setRightText(right);
        deleteDialog.setRightClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                deleteDialog.dismiss();
                mPresenter.removeBaby(babyId);
            }
        });
        deleteDialog.setLeftClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    /**
     * Works as a toggle. Before showing the picker it hides the keyboard, then scrolls to the
     * bottom after 250 ms so the newly visible picker is in view once layout has run.
     */
    private void showPickDateFragment() {
        if (pickYMDDateFragment.isHidden()) {
            KeyboardUtils.hideSoftInput(this);
            FragmentUtils.show(pickYMDDateFragment);
            mScrollView.postDelayed(new Runnable() {
                @Override public void run() {
                    mScrollView.fullScroll(View.FOCUS_DOWN);
                }
            }, 250);
        } else {
            FragmentUtils.hide(pickYMDDateFragment);
        }
    }

    @Override public void showWaiting() {
        showLoadingView();
    }

    @Override public void dismissWaiting() {
        dismissLoadingView();
    }

    @Override public void onUploadCoverSuccess(String imageUrl) {

    }

    /**
     * Passes result code 902 to the caller before closing.
     */
    @Override public void onBabyModifySuccess() {
        setResult(902);
        finish();
    }

    /**
     * While the date picker is visible, Back only hides it; a second Back leaves the screen.
     */
    @Override public void onBackPressed() {
        if (pickYMDDateFragment != null && !pickYMDDateFragment.isHidden()) {
            FragmentUtils.hide(pickYMDDateFragment);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Root height is the screen height minus the keyboard, the status bar and the toolbar. When
     * the navigation bar is visible, the keyboard height is taken from the screen height first and
     * the nav bar height is subtracted in its place. For example, with a 2000 px screen, an 800 px
     * keyboard, a 60 px status bar and a 140 px toolbar, the result is 1000 px without a nav bar
     * and 900 px with a 100 px nav bar.
     */
    @Override public void onSoftInputChanged(int height) {
        int screenHeight = ScreenUtils.getScreenHeight();
        int statusBarHeight = SPUtils.getInstance().getInt("StatusBarHeight");
        int bottomHeight = (int) mContext.getResources().getDimension(R.dimen.toolBarHeight);
        int totalHeight = statusBarHeight + bottomHeight;

        if (BarUtils.isNavBarVisible(this)) {
            screenHeight = screenHeight - height;
            height = BarUtils.getNavBarHeight();
        }

        int viewHeight = screenHeight - height - totalHeight;
        ViewGroup.LayoutParams layoutParams = mRootContainer.getLayoutParams();
        layoutParams.height = viewHeight;
        mRootContainer.setLayoutParams(layoutParams);
    }

    /**
     * Every exit, including save, remove and Back, plays the same closing animation.
     */
    @Override public void finish() {
        super.finish();
        overridePendingTransition(R.anim.open_activity_to_no_anim,
                R.anim.open_activity_to_from0_to100p_anim);
    }

    /**
     * Posts a baby-switch event with the stored current baby id so subscribers can refresh, then
     * returns result code 901 and closes.
     */
    @Override public void onRemoveSuccess() {
        EventBus.getDefault().post(new OnBabySwitchEvent(CommonHawkUtils.getBabyId()));
        setResult(901);
        finish();
    }
}
