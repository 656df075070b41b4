/*
 * Runs the startup screen. It plays entrance spring animations and asks for storage permissions.
 * When a saved access token exists, it has WelcomePresenter load app data, then routes to the
 * invite, login or main screen. Routing happens only in jumpGo, which acts once three flags are
 * all true: device data arrived (onJump, onGetDataComplete or showErrorTip), storage permission is
 * held (icon animation end, permission grant or return to the app), and the version check allows
 * going on (onAppUpgradeInfo). Without a token the sign-in and sign-up buttons slide in instead.
 */
package com.garretro.babytracker.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import butterknife.BindView;

import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.entity.UserEntity;
import com.cybetor.common.http.io.TokenEntity;
import com.cybetor.common.http.manager.TokenManager;
import com.cybetor.common.view.DeniedPermissionDialog;
import com.cybetor.common.widget.SupportTextView;
import com.blankj.utilcode.util.ActivityUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.result.appconfig.AppConfigResult;
import com.garretro.babytracker.ui.baby.activity.UserInvitedActivity;
import com.garretro.babytracker.ui.login.activity.Login2Activity;
import com.garretro.babytracker.ui.login.activity.LoginActivity;
import com.garretro.babytracker.ui.login.activity.Register2Activity;
import com.garretro.babytracker.ui.login.activity.RegisterActivity;
import com.garretro.babytracker.utils.HawkUtils;
import com.garretro.babytracker.view.AppUpgradeDialog;
import com.tencent.bugly.crashreport.CrashReport;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;
import java.util.Locale;

/**
 * Serves as the presenter's view and as the dismiss listener of the permission dialog, whose
 * dismissal may close this activity depending on action.
 */
public class WelcomeActivity extends BaseActivity<WelcomePresenter> implements DialogInterface.OnDismissListener, WelcomeActivityContract {

    @BindView(R.id.welcome_title)
    SupportTextView welcomeTitle;
    @BindView(R.id.welcome_icon)
    ImageView welcomeIcon;
    @BindView(R.id.welcome_sign_up)
    SupportTextView welcomeSignUp;
    @BindView(R.id.welcome_sign_in)
    SupportTextView welcomeSignIn;

    /**
     * One spring per bound view, built in initView on TRANSLATION_Y with the shared springForce.
     */
    SpringAnimation titleAnimation;
    SpringAnimation iconAnimation;
    SpringAnimation signUpAnimation;
    SpringAnimation signInAnimation;


    /**
     * Set when the user leaves the screen, for example for system settings, so that onRestart
     * rechecks permissions on return.
     */
    boolean isActioned = false;

    /**
     * The three gates that jumpGo needs all true before it navigates; each is only ever set to
     * true, never reset.
     */
    boolean isGotDeviceData = false;
    boolean isGotPermission = false;
    boolean isGotNewestAppVersion = false;

    /**
     * Filled by onJump; a non-empty jump value sends jumpGo to the invite screen ahead of every
     * other route.
     */
    private UserEntity userEntity;
    /**
     * Read once in initView; null or an empty access token means no session, so no data is
     * requested and the entry buttons are shown.
     */
    private TokenEntity tokenEntity;

    private DeniedPermissionDialog deniedPermissionDialog;

    //定义需要申请权限
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Values for action, which onDismiss reads to decide whether closing the permission dialog
     * also closes this activity; action starts at 0, which matches none of them.
     */
    private final int ACTION_REQUEST_PERMISSION = 1;
    private final int ACTION_NO_PERMISSION = 2;
    private final int ACTION_HAS_PERMISSION = 3;

    int action = 0;

    /**
     * Shared by all four springs: final position 0 pulls each view's translationY back to zero
     * with a low, slightly bouncy spring, so a view only moves if it starts offset from zero.
     */
    SpringForce springForce = new SpringForce(0).setDampingRatio(SpringForce.DAMPING_RATIO_LOW_BOUNCY).setStiffness(SpringForce.STIFFNESS_LOW);

    @Override
    protected void initConfig() {
        super.initConfig();
        // Full-screen flag hides the status bar on this splash screen.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected IToolbar getIToolbar() {
        return null;
    }

    @Override
    protected boolean enableSwipeBack() {
        return false;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The dialog reports its dismissal to onDismiss, so the value of action at that moment
        // decides whether the activity finishes.
        deniedPermissionDialog = new DeniedPermissionDialog(mContext);
        deniedPermissionDialog.setDismissListener(this);
        deniedPermissionDialog.setGoSettingText(mContext.getResources().getString(R.string.ok_upper));
        deniedPermissionDialog.setOnGoSettingsClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marking the request first keeps onDismiss from finishing the activity if the
                // dialog closes; the permission request itself runs 500 ms later on the button's
                // message queue.
                action = ACTION_REQUEST_PERMISSION;
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkPermission();
                    }
                }, 500);
            }
        });

        welcomeSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // getDisplayLanguage returns the language name in the default locale, so this
                // matches only when the device language is Chinese; those users get
                // Login2Activity, all others LoginActivity.
                if ("中文".equalsIgnoreCase(Locale.getDefault().getDisplayLanguage())) {
                    intent = new Intent(WelcomeActivity.this, Login2Activity.class);
                } else {
                    intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                }
                startActivity(intent);
                startAnim();
            }
        });

        welcomeSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Same language test as sign-in, choosing between the two registration screens.
                if ("中文".equalsIgnoreCase(Locale.getDefault().getDisplayLanguage())) {
                    intent = new Intent(WelcomeActivity.this, Register2Activity.class);
                } else {
                    intent = new Intent(WelcomeActivity.this, RegisterActivity.class);
                }
                startActivity(intent);
                startAnim();
            }
        });

        titleAnimation = new SpringAnimation(welcomeTitle, DynamicAnimation.TRANSLATION_Y).setSpring(springForce);
        iconAnimation = new SpringAnimation(welcomeIcon, DynamicAnimation.TRANSLATION_Y).setSpring(springForce);
        signInAnimation = new SpringAnimation(welcomeSignIn, DynamicAnimation.TRANSLATION_Y).setSpring(springForce);
        signUpAnimation = new SpringAnimation(welcomeSignUp, DynamicAnimation.TRANSLATION_Y).setSpring(springForce);

        // When the icon spring ends, including when canceled, either the permission dialog appears
        // or, with permissions held, the permission gate opens 200 ms later and jumpGo runs; the
        // null check skips this once the view bindings are cleared.
        iconAnimation.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                if (!AndPermission.hasPermissions(mContext, permissions)) {
                    showPermissionDialog();
                } else {
                    if (welcomeIcon != null) {
                        welcomeIcon.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isGotPermission = true;
                                jumpGo();
                            }
                        }, 200);
                    }
                }
            }
        });

        // The icon background must be an AnimationDrawable or the cast throws; it is started only
        // if not already running.
        AnimationDrawable animationDrawable = (AnimationDrawable) welcomeIcon.getBackground();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }

        // Staggered starts: icon at 200 ms, title at 300 ms, and, without a token, both buttons at
        // 800 ms.
        welcomeTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                titleAnimation.start();
            }
        }, 300);
        welcomeIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                iconAnimation.start();
            }
        }, 200);
        tokenEntity = TokenManager.getTokenInfo();
        // No token, or an empty access token, counts as logged out and the buttons animate in for
        // the user to choose; with a token the presenter fetches all startup data in parallel.
        if (tokenEntity == null || TextUtils.isEmpty(tokenEntity.getAccessToken())) {
            welcomeSignIn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    signInAnimation.start();
                    signUpAnimation.start();
                }
            }, 800);
        } else {
            // 有token，就请求一次
            mPresenter.getAppDataSimultaneously();
        }

        // Tags crash reports with the last stored user name when one exists.
        String email = HawkUtils.getLastUserName();
        if (!TextUtils.isEmpty(email)) {
            CrashReport.setUserId(email);
        }

    }


    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Records that the user left through home or a similar action, so onRestart knows to
        // recheck permissions on return.
        isActioned = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (isActioned) {
            // After a 1 s delay, returning without permissions shows the dialog again; with them,
            // action is set so a later dismissal won't finish the activity, and the permission
            // gate opens.
            welcomeIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!AndPermission.hasPermissions(mContext, permissions)) {
                        showPermissionDialog();
                    } else {
                        action = ACTION_HAS_PERMISSION;
                        isGotPermission = true;
                        jumpGo();
                    }
                }
            }, 1000);
        }

    }


    private void checkPermission() {
        // Requests the storage permissions at runtime. A grant closes any open dialog, marks
        // HAS_PERMISSION so that dismissal doesn't finish the activity, and opens the permission
        // gate. A denial shows the dialog again.
        AndPermission.with(mContext)
                .runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (deniedPermissionDialog.isShowing()) {
                            deniedPermissionDialog.dismiss();
                        }
                        action = ACTION_HAS_PERMISSION;
                        isGotPermission = true;
                        jumpGo();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        showPermissionDialog();
                    }
                })
                .start();
    }

    private void jumpGo() {

        // Navigates only when all three gates are true; otherwise the call does nothing and a
        // later gate-setting callback calls it again. Route order: invite screen when the user has
        // a jump value, login when there is no access token, else the main screen. Example: token
        // present, data done, permission granted, but version status 1, so isGotNewestAppVersion
        // stays false and nothing happens.
        if (isGotDeviceData && isGotPermission && isGotNewestAppVersion) {
            if (userEntity != null && !TextUtils.isEmpty(userEntity.getJump())) {
                //跳转，进入邀请页
                ActivityUtils.startActivity(UserInvitedActivity.class);
                startAnim();
                finish();
            } else if (tokenEntity == null || TextUtils.isEmpty(tokenEntity.getAccessToken())) {
                //跳转，进入登录页
                startActivity(LoginActivity.class);
                finish();

            } else {

                if (isGotDeviceData) {
                    startActivity(MainActivity.class);
                    finish();
                }
            }
        }
    }

    private void showPermissionDialog() {
        // Shows the dialog only while WelcomeActivity is in the activity stack and the dialog is
        // not already showing, so repeated callbacks don't stack dialogs.
        if (ActivityUtils.isActivityExistsInStack(WelcomeActivity.class)) {
            if (!deniedPermissionDialog.isShowing()) {
                deniedPermissionDialog.show();
            }
        }
    }


    @Override
    public void onAppUpgradeInfo(AppConfigResult.AppVersionInfoBean appVersionInfo, boolean appConfig) {
        checkUpgradeCondition(appVersionInfo, appConfig);
    }

    /**
     * fromConfig true means the info came from the app-config request, false from the upgrade
     * request. Status 1 always shows the upgrade dialog and leaves isGotNewestAppVersion false,
     * which blocks jumpGo. From the upgrade request the dialog also shows when the stored upgrade
     * check says so. Every other case, including null info, opens the version gate. Example: a
     * config result with status 0 sets the flag, while status 1 shows the dialog and the flag
     * stays false.
     */
    private void checkUpgradeCondition(AppConfigResult.AppVersionInfoBean appVersionInfo, boolean fromConfig) {
        if (appVersionInfo != null) {
            if (!fromConfig) {
                if (appVersionInfo.getStatus() == 1) {
                    showUpgradeDialog(appVersionInfo);
                } else if (HawkUtils.getNewestAppVersionCanUpgrade(mContext)) {
                    showUpgradeDialog(appVersionInfo);
                } else {
                    isGotNewestAppVersion = true;
                }
            } else {
                if (appVersionInfo.getStatus() == 1) {
                    AppUpgradeDialog dialog = new AppUpgradeDialog(mContext);
                    dialog.setAppVersionInfoBean(appVersionInfo);
                    dialog.show();

                } else {
                    isGotNewestAppVersion = true;
                }
            }
        } else {
            isGotNewestAppVersion = true;
        }
    }

    private void showUpgradeDialog(AppConfigResult.AppVersionInfoBean appVersionInfo) {
        AppUpgradeDialog dialog = new AppUpgradeDialog(mContext);
        dialog.setAppVersionInfoBean(appVersionInfo);
        dialog.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Action 0, meaning the dialog closed before its button was used, and ACTION_NO_PERMISSION
        // finish the activity; the request and granted states keep it open.
        switch (action) {
            case ACTION_REQUEST_PERMISSION:
                break;
            case ACTION_NO_PERMISSION:
                finish();
                break;
            case ACTION_HAS_PERMISSION:
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    public void onJump(UserEntity userEntity) {
        // Stores the user so jumpGo can route to the invite screen, and opens the data gate; the
        // presenter calls this only when jump is non-empty.
        this.userEntity = userEntity;
        isGotDeviceData = true;
        jumpGo();
    }

    @Override
    public void onGetDataComplete() {
        isGotDeviceData = true;
        jumpGo();
    }

    @Override
    public void showWaiting() {

    }

    @Override
    public void dismissWaiting() {

    }

    @Override
    public void showErrorTip(int where, String errorMsg) {
        // An error still opens the data gate, so a failed startup request does not stall routing;
        // errorMsg is not displayed.
        isGotDeviceData = true;
        jumpGo();
    }


}
