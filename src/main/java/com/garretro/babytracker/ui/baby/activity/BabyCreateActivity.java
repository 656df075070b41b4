/*
 * Screen for creating a baby profile from a name, a birthday chosen in an embedded date picker
 * fragment, optional allergy text and an optional cropped cover photo. The confirm action stays
 * disabled until the name and birthday are non-empty. When the network is available it sends the
 * fields to the presenter. Choosing a photo runs through a runtime permission request, the Matisse
 * picker and the system crop intent, and leaves the chosen image in tempFile. When the presenter
 * reports a new id, any pending photo is uploaded first, and the upload's success callback
 * re-enters the same handler. That handler then either goes to MainActivity or finishes with a
 * result for the caller.
 */
package com.garretro.babytracker.ui.baby.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.cybetor.common.entity.UserEntity;
import com.cybetor.common.utility.BaseTitleToolbar;
import com.cybetor.common.utils.AlerterUtils;
import com.cybetor.common.utils.GlideUtils;
import com.cybetor.common.utils.MatisseGlideEngine;
import com.cybetor.common.utils.NetUtils;
import com.cybetor.common.utils.UriUtil;
import com.cybetor.common.view.CircleImageView;
import com.cybetor.common.view.DeniedPermissionDialog;
import com.cybetor.common.widget.SupportEditView;
import com.cybetor.common.widget.SupportTextView;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.module.filter.LengthLimitInputFilter;
import com.garretro.babytracker.module.filter.NoEnterInputFilter;
import com.garretro.babytracker.ui.MainActivity;
import com.garretro.babytracker.ui.baby.PickYMDDateFragment;
import com.garretro.babytracker.ui.baby.contract.BabyCreateContract;
import com.garretro.babytracker.ui.baby.presenter.BabyCreatePresenter;
import com.garretro.babytracker.ui.entry.action.listener.IActionSelectTimeStamp;
import com.garretro.babytracker.view.PickAlbumBottomSheetDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Implements the contract callbacks that the presenter calls, and listens for soft keyboard height
 * changes so it can resize the form.
 */
public class BabyCreateActivity extends BaseActivity<BabyCreatePresenter> implements KeyboardUtils.OnSoftInputChangedListener, BabyCreateContract {

    @BindView(R.id.user_cover)
    CircleImageView userCover;
    @BindView(R.id.m_user_name)
    SupportEditView mUserName;
    @BindView(R.id.m_email_edit_view)
    SupportTextView mEmailTextView;
    @BindView(R.id.sheet_action_left)
    ImageView sheetActionLeft;
    @BindView(R.id.action_title)
    SupportTextView sheetActionTitle;
    @BindView(R.id.sheet_action_right)
    ImageView sheetActionRight;
    @BindView(R.id.sheet_action_container)
    CardView sheetActionContainer;
    @BindView(R.id.m_allergy_edit_view)
    SupportEditView mAllergyEditView;
    @BindView(R.id.m_root_container)
    LinearLayout mRootContainer;
    @BindView(R.id.m_scroll_view)
    ScrollView mScrollView;
    /**
     * The picker is added once in initPickYMDFragment and then shown and hidden rather than
     * removed, so isHidden drives every toggle.
     */
    PickYMDDateFragment pickYMDDateFragment;
    UserEntity userEntity;
    /**
     * Holds a yyyy-MM-dd string from initView onward: today by default, replaced by each picker
     * selection, and never set back to empty.
     */
    private String birthday;

    /**
     * Requested together before opening the picker; a denial of any of them either prompts again
     * or shows the settings dialog.
     */
    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Image to upload as the cover: first the picked file, then the crop output. While non-null it
     * makes onBabyCreateSuccess upload before navigating, and a successful upload resets it to
     * null.
     */
    private File tempFile;
    /**
     * Output target handed to the crop intent; a new file is made for each crop in startPhotoZoom
     * and copied into tempFile when the crop returns OK.
     */
    private File cropFile;
    public SelectionCreator mMatisseBuilder;

    /**
     * Caller tag taken from the launch intent; the empty default sends creation success to
     * MainActivity.
     */
    String FROM_ACTIVITY = "";
    String FROM_ACTIVITY_KEY = "FROM_ACTIVITY_KEY";
    private DeniedPermissionDialog deniedPermissionDialog;
    /**
     * Request code that routes the Matisse picker result in onActivityResult.
     */
    public final int RESULT_CODE_MATISSE_CODE = 11101;
    private PickAlbumBottomSheetDialog pickAlbumBottomSheetDialog;
    /**
     * Kept so that onUploadCoverSuccess can run onBabyCreateSuccess again with the same id after
     * the upload.
     */
    private String newBabyId;

    /**
     * Gates the confirm action, which stays disabled while either the name or the birthday is
     * empty. It runs after each name edit and once at the end of initView, where the still-empty
     * name leaves the action disabled.
     */
    private void checkPreReleaseContent() {
        String name = mUserName.getText().toString();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(birthday)) {
            setRightViewClickable(false);
            return;
        }
        setRightViewClickable(true);
    }

    /**
     * Built lazily on the first granted permission and then reused. It allows one PNG or JPEG, and
     * camera captures are stored through the app's FileProvider authority.
     */
    private void initMatisse() {
        mMatisseBuilder = com.zhihu.matisse.Matisse.from(BabyCreateActivity.this)
                .choose(MimeType.of(MimeType.PNG, MimeType.JPEG))
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.garretro.babytracker.fileprovider"))
                .countable(true).spanCount(3)
                .imageEngine(new MatisseGlideEngine())
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Dracula);

        mMatisseBuilder.maxSelectable(1);
    }


    /**
     * The picker opens on the current time and is bounded from a fixed minimum parsed from a
     * literal up to exactly one calendar year after now.
     */
    private void initPickYMDFragment() {
        pickYMDDateFragment = new PickYMDDateFragment();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        pickYMDDateFragment.setCurrentTimeStamp(calendar.getTimeInMillis());

        //  maximum time
        calendar.add(Calendar.YEAR, 1);
        pickYMDDateFragment.setMaximumTime(calendar.getTimeInMillis());

        // minimum time
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        long minimum = TimeUtils.string2Millis("2010-01-01", formatter);
        pickYMDDateFragment.setMinimumTime(minimum);

        // Each selection is formatted as yyyy-MM-dd and shown in the birthday view. The confirm
        // gate needs no recheck here, because the value can never be empty.
        pickYMDDateFragment.setSelectListener(new IActionSelectTimeStamp() {
            @Override
            public void onSelectedTimeStamp(long timeStamp) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                birthday = TimeUtils.millis2String(timeStamp, formatter);
                mEmailTextView.setText(birthday);
            }
        });
        // Added visible into fragment_container; initView posts a hide 50 ms later so the form
        // first appears with the picker closed.
        FragmentUtils.add(getSupportFragmentManager(), pickYMDDateFragment, R.id.fragment_container, R.anim.alpha_translate_in, R.anim.alpha_translate_out);
    }


    /**
     * The disabled state shows at half opacity and also stops clicks, so a half-filled form cannot
     * be submitted.
     */
    private void setRightViewClickable(boolean clickable) {
        if (clickable) {
            sheetActionRight.setAlpha(1f);
            sheetActionRight.setEnabled(true);
        } else {
            sheetActionRight.setAlpha(0.5f);
            sheetActionRight.setEnabled(false);
        }
    }

    @Override
    protected boolean enableSwipeBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baby_create;
    }

    @Override
    protected IToolbar getIToolbar() {
        String title = mContext.getResources().getString(R.string.baby_create_baby_title);
        return new BaseTitleToolbar(BabyCreateActivity.this, title);
    }

    /**
     * Registers for keyboard height changes, which drive onSoftInputChanged, and reads the caller
     * tag that onBabyCreateSuccess uses to pick where to go.
     */
    @Override
    protected void initConfig() {
        super.initConfig();
        KeyboardUtils.registerSoftInputChangedListener(BabyCreateActivity.this, this);
        if (getIntent().hasExtra(FROM_ACTIVITY_KEY)) {
            FROM_ACTIVITY = getIntent().getStringExtra(FROM_ACTIVITY_KEY);
        }

        int color = mContext.getResources().getColor(R.color.color_ff365187);
        BarUtils.setStatusBarColor(mActivity, color);
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(BabyCreateActivity.this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        userEntity = (UserEntity) Hawk.get("BaseKey_UserEntity");

        // The Runnable runs after this method has added the fragment further down, so the hide
        // finds it attached.
        mEmailTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                FragmentUtils.hide(pickYMDDateFragment);
            }
        }, 50);
        sheetActionTitle.setText(R.string.baby_create_baby_title);
        userCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAlbum();
            }
        });
        // Tapping the name field closes the picker if it is open.
        mUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pickYMDDateFragment == null) {
                    return;
                }
                if (!pickYMDDateFragment.isHidden()) {
                    FragmentUtils.hide(pickYMDDateFragment);
                }
            }
        });
        // Name input is filtered by NoEnterInputFilter and by a LengthLimitInputFilter with a
        // limit of 20.
        mUserName.setFilters(new InputFilter[]{new NoEnterInputFilter(), new LengthLimitInputFilter(20)});
        mUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkPreReleaseContent();
            }
        });
        mEmailTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPickDateFragment();
            }
        });
        sheetActionLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Sends the fields only while a network is available; otherwise it shows an alert and
        // sends nothing. The outcome arrives in onBabyCreateSuccess.
        sheetActionRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetUtils.isNetworkAvailable(mContext)) {
                    String name = mUserName.getText().toString();
                    String allergy = mAllergyEditView.getText().toString();
                    mPresenter.createBaby(name, birthday, TextUtils.isEmpty(allergy) ? "" : allergy);
                } else {
                    AlerterUtils.showDelayLongDismissAlerter(BabyCreateActivity.this, mContext.getResources().getString(R.string.internet_no));
                }
            }
        });
        // Sets the birthday to today before the picker is built and the gate is checked, so the
        // confirm gate in practice depends only on the name.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        birthday = TimeUtils.getNowString(formatter);
        mEmailTextView.setText(birthday);
        initPickYMDFragment();
        checkPreReleaseContent();
    }

    /**
     * When any permission is denied but none is denied permanently, the method calls itself to ask
     * again. If any is denied permanently, it shows the settings dialog instead. A grant opens the
     * picker, whose result returns with RESULT_CODE_MATISSE_CODE.
     */
    public void openAlbum() {
        AndPermission.with(this).runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (mMatisseBuilder == null) {
                            initMatisse();
                        }
                        mMatisseBuilder.forResult(RESULT_CODE_MATISSE_CODE);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        boolean has = AndPermission.hasAlwaysDeniedPermission(BabyCreateActivity.this, BabyCreateActivity.this.permissions);
                        if (has) {
                            showDenyDialog();
                        } else {
                            openAlbum();
                        }
                    }
                }).start();
    }

    /**
     * Back closes an open picker first and leaves the screen only when the picker is already
     * hidden.
     */
    @Override
    public void onBackPressed() {
        if ((pickYMDDateFragment != null && !pickYMDDateFragment.isHidden())) {
            FragmentUtils.hide(pickYMDDateFragment);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Applies the exit animation on every finish, including the back arrow and both success paths.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.open_activity_to_no_anim, R.anim.open_activity_to_from0_to100p_anim);
    }

    /**
     * Called after doUploadIcon succeeds. Clearing tempFile first makes the re-entered
     * onBabyCreateSuccess skip the upload branch and go on to navigate.
     */
    @Override
    public void onUploadCoverSuccess(String imagePath) {
        tempFile = null;
        onBabyCreateSuccess(newBabyId);
    }


    /**
     * Creates the dialog once and reuses it, showing it only when it is not already on screen.
     */
    private void showDenyDialog() {
        if (deniedPermissionDialog == null) {
            deniedPermissionDialog = new DeniedPermissionDialog(mContext);
            deniedPermissionDialog.setTitleText(R.string.tip_permissions_request_camera);
            deniedPermissionDialog.setGoSettingText(mContext.getResources().getString(R.string.action_go_to_settings));
            deniedPermissionDialog.setOnGoSettingsClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The app settings page opens 500 ms after the tap.
                    view.postDelayed(new Runnable() {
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


    /**
     * Toggles the picker. Before showing it, the keyboard is hidden, and the scroll to the bottom
     * is posted 10 ms later so it runs after the layout includes the picker.
     */
    private void showPickDateFragment() {
        if (pickYMDDateFragment.isHidden()) {
            KeyboardUtils.hideSoftInput(BabyCreateActivity.this);
            FragmentUtils.show(pickYMDDateFragment);
            mScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScrollView.fullScroll(View.FOCUS_DOWN);
                }
            }, 10);
        } else {
            FragmentUtils.hide(pickYMDDateFragment);
        }
    }

    /**
     * height is the keyboard height reported by KeyboardUtils. With a navigation bar, the keyboard
     * height is subtracted from the screen height and the bar height takes its place. For example,
     * screen 2000, keyboard 800, nav bar 120 and status plus toolbar 200 give 2000-800-120-200 =
     * 880. Without a nav bar the same numbers give 2000-800-200 = 1000.
     */
    @Override
    public void onSoftInputChanged(int height) {
        if (mRootContainer != null) {
            // StatusBarHeight is read from the cached value
            int heightScreen = ScreenUtils.getScreenHeight();
            int statusBarHeight = SPUtils.getInstance().getInt("StatusBarHeight");
            int toolBarHeight = (int) mContext.getResources().getDimension(R.dimen.toolBarHeight);
            int bottomKyeBoardHeight = statusBarHeight + toolBarHeight;

            int navigationHeight = 0;
            boolean isNavShow = BarUtils.isNavBarVisible(BabyCreateActivity.this);
            if (isNavShow) {
                heightScreen = heightScreen - height;
                navigationHeight = BarUtils.getNavBarHeight();
                height = navigationHeight;
            }
            int expectValue = heightScreen - height - bottomKyeBoardHeight;
            mRootContainer.getLayoutParams().height = expectValue;
            // Setting the params again makes the changed height take effect.
            mRootContainer.setLayoutParams(mRootContainer.getLayoutParams());
        }
    }

    /**
     * A non-OK result ends here for both the picker and the crop request. So if the crop is
     * cancelled, tempFile still holds the uncropped picked file.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            Log.e("TAG", "ActivityResult resultCode error");
            return;
        }

        if (requestCode == RESULT_CODE_MATISSE_CODE) {
            List<Uri> uriList = com.zhihu.matisse.Matisse.obtainResult(data);

            // An empty selection changes nothing.
            if (null == uriList || uriList.size() <= 0) {
                return;
            }

            List<String> imageFilePathList = UriUtil.getImagePathes(mContext, uriList);
            if (imageFilePathList.size() <= 0) {
                return;
            }

            LogUtils.e(imageFilePathList.get(0));
            // Only the first selection is used, since the picker allows one. tempFile has to be
            // set before startPhotoZoom, which builds the crop input from it on API 24 and above.
            tempFile = new File(imageFilePathList.get(0));
            startPhotoZoom(uriList.get(0));

        } else if (requestCode == 0x8018) {
            tempFile = cropFile;
            GlideUtils.loadImage(mContext, tempFile.getAbsolutePath(), userCover);

        }
    }

    /**
     * Launches the system crop action with request code 0x8018. It asks for a square 300 by 300
     * JPEG written to a new timestamp-named file in the external cache directory.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");

        LogUtils.e(uri.toString());

        // From API 24 on, the passed uri is replaced by a FileProvider uri for tempFile, and read
        // and write grants are added for the crop app.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(mContext, "com.garretro.babytracker.fileprovider", tempFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        intent.setDataAndType(uri, "image/*");

        // 在intent中添加key为crop，value为true的键值对
        // 用于支持第三方裁剪应用
        intent.putExtra("crop", "true");

        // 下面两个值表示裁剪的宽高比
        // 设置为1:1时，裁剪头像的长宽比就是1:1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // 下面代码设置要保存的最终图片的宽度和高度
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);

        // 将裁剪后的图片保存到cropFile中
        cropFile = new File(getExternalCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        // The crop app writes its result to this file uri, which onActivityResult later reads
        // through cropFile.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        // With return-data false, the image comes back only through the output file, not as intent
        // data.
        intent.putExtra("return-data", false);

        startActivityForResult(intent, 0x8018);
    }


    @Override
    public void showErrorTip(int type, String message) {

    }

    /**
     * Runs twice when a cover is pending. First the presenter calls it with the new id, which
     * starts the upload. Then onUploadCoverSuccess calls it with newBabyId after tempFile has been
     * cleared.
     */
    @Override
    public void onBabyCreateSuccess(String babyId) {
        // An empty id shows a toast and stops; nothing is uploaded and the screen stays open.
        if (TextUtils.isEmpty(babyId)) {
            ToastUtils.showLong("Failed，no babyId");
            return;
        }

        newBabyId = babyId;

        if (tempFile != null) {
            mPresenter.doUploadIcon(tempFile, babyId);
            return;
        }

        // The tag match ignores case. Any other caller, including a launch without the tag, starts
        // MainActivity and finishes the activities above it while keeping MainActivity.
        if (!"BabyListActivity".equalsIgnoreCase(FROM_ACTIVITY)) {
            startActivity(MainActivity.class);
            ActivityUtils.finishToActivity(MainActivity.class, false);
            return;
        }

        ToastUtils.showLong(R.string.success);
        //高为从babylist activity 过来的，新建BABY
        setResult(900);
        finish();
    }

    @Override
    public void showWaiting() {
        showLoadingView();
    }

    @Override
    public void dismissWaiting() {
        dismissLoadingView();
    }
}
