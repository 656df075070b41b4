/*
 * Shows an invitation to help care for another user's baby and sends the user's accept or decline
 * choice. initView requires the inviter, baby-name and inviter-nickname extras, fills in the
 * message and the optional inviter image, and routes both buttons through a network check to the
 * presenter's doAgree. The presenter answers through onActionComplete. A true result opens
 * MainActivity and clears the screens above it. A false result checks the local baby list to
 * decide between doing the same and simply closing.
 */
package com.garretro.babytracker.ui.baby.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.utils.AlerterUtils;
import com.cybetor.common.utils.GlideUtils;
import com.cybetor.common.utils.NetUtils;
import com.cybetor.common.widget.SupportTextView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.ui.MainActivity;
import com.garretro.babytracker.ui.baby.contract.AgreeInviteContract;
import com.garretro.babytracker.ui.baby.presenter.AgreeInvitePresenter;
import com.garretro.babytracker.utils.DBUtils;

import java.util.List;

import org.litepal.crud.callback.FindMultiCallback;

/**
 * 同意或者不同意看护邀请
 */
public class UserAgreeInviteActivity extends BaseActivity<AgreeInvitePresenter> implements AgreeInviteContract {


    @BindView(R.id.user_cover)
    ImageView mCover;
    @BindView(R.id.tv_tip_register_success)
    TextView tvTipRegisterSuccess;
    @BindView(R.id.agree)
    SupportTextView agree;
    @BindView(R.id.disagree)
    SupportTextView disagree;
    /**
     * Filled from intent extras in initView; invitationImg is optional and stays null when its
     * extra is absent.
     */
    String invitationBabyName;
    String invitationUser;
    String invitationNickName;
    String invitationImg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agree_invite;
    }

    @Override
    protected IToolbar getIToolbar() {
        return null;
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        int color = mContext.getResources().getColor(R.color.color_0fc0db);
        // Tints the status bar with the app's color resource for this screen.
        BarUtils.setStatusBarColor(mActivity, color);
    }


    @Override
    public void initPresenter() {
        mPresenter.setVM(this);

    }

    @Override
    protected boolean enableSwipeBack() {
        // Swipe-back is turned off here, unlike on the caregiver screens.
        return false;
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.open_activity_to_no_anim, R.anim.open_activity_to_from0_to100p_anim);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {


        // All three extras must be present, or IllegalArgumentException is thrown; the baby name
        // is read under the key invitationBabyname.
        if (getIntent().hasExtra("invitationUser") && getIntent().hasExtra("invitationBabyname") && getIntent().hasExtra("invitationNickName")) {

        } else {
            throw new IllegalArgumentException("请传入invitationUser/invitationBabyname/invitationNickName");
        }
        invitationBabyName = getIntent().getStringExtra("invitationBabyname");
        invitationUser = getIntent().getStringExtra("invitationUser");
        invitationNickName = getIntent().getStringExtra("invitationNickName");
        if (getIntent().hasExtra("invitationImg")) {
            invitationImg = getIntent().getStringExtra("invitationImg");
        }

        String tipRegisterSuccess = getString(R.string.invite_tip_register_success_invation_2);
        // The format arguments go in the order nickname, then baby name, so the string resource
        // must expect them in that order.
        String format = String.format(tipRegisterSuccess, invitationNickName, invitationBabyName);
        tvTipRegisterSuccess.setText(format);
        // The image loads only for a non-empty URL; otherwise the cover keeps its layout default.
        if (!TextUtils.isEmpty(invitationImg)) {
            GlideUtils.loadImage(mContext, invitationImg, mCover);
        }

        // The labels are upper-cased using the default locale.
        agree.setText(mContext.getResources().getString(R.string.agree_upper_first).toUpperCase());
        disagree.setText(mContext.getResources().getString(R.string.disagree_upper_first).toUpperCase());
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetUtils.isNetworkAvailable(mContext)) {
                    AlerterUtils.showDelayLongDismissAlerter(UserAgreeInviteActivity.this, mContext.getResources().getString(R.string.internet_no));
                    return;
                }
                // Both buttons share the same offline check and differ only in the boolean they
                // pass.
                doAgreeOrNot(true);
            }
        });
        disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetUtils.isNetworkAvailable(mContext)) {
                    AlerterUtils.showDelayLongDismissAlerter(UserAgreeInviteActivity.this, mContext.getResources().getString(R.string.internet_no));
                    return;
                }
                doAgreeOrNot(false);
            }
        });
    }

    private void doAgreeOrNot(boolean isAgree) {
        // Only the inviter value goes to the presenter; the baby name and nickname are used for
        // display only.
        mPresenter.doAgree(isAgree, invitationUser);
    }

    @Override
    public void showWaiting() {
        showLoadingView();
    }

    @Override
    public void dismissWaiting() {
        dismissLoadingView();

    }

    @Override
    public void onActionComplete(boolean isSuccess) {
        if (isSuccess) {
            // Opens MainActivity, then has ActivityUtils finish the stacked activities down to a
            // MainActivity while keeping that MainActivity itself.
            startActivity(MainActivity.class);
            ActivityUtils.finishToActivity(MainActivity.class, false);
        } else {
            //拒绝，显示自己的主界面
            DBUtils.getBabyList(new FindMultiCallback() {
                @Override
                public <T> void onFinish(List<T> t) {
                    if (t == null || t.size() == 0) {
                        finish();
                    } else {
                        startActivity(MainActivity.class);
                        ActivityUtils.finishToActivity(MainActivity.class, false);
                    }
                }
            });

        }
    }

    @Override
    public void showErrorTip(int errorCode, String msg) {
        // Errors are only logged and no message is shown; the buttons stay usable for another try.
        LogUtils.e(new Object[]{errorCode, msg});
    }
}
