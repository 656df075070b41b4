/*
 * Waits for the other side to answer an invitation by polling the presenter for user info.
 * initView creates a CountDownHelper. Each onNext callback posts one getUserInfo call ten seconds
 * later on the root view. When onJumpAction receives an entity, the screen opens the agree-invite
 * screen with the inviter's details and closes itself. An error calls increase on the helper
 * again, and onDestroy cancels the helper.
 */
package com.garretro.babytracker.ui.baby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.entity.UserEntity;
import com.cybetor.common.utility.BaseBackTitleToolbar;
import com.cybetor.common.utils.CountDownHelper;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.ui.baby.contract.WaitingForInvitationContract;
import com.garretro.babytracker.ui.baby.presenter.WaitingForInvitationPresenter;

/**
 * 用户发送邀请，等待对方处理，每10秒自动刷新一次
 */
public class UserWaitingInviteActivity extends BaseActivity<WaitingForInvitationPresenter> implements WaitingForInvitationContract {

    @BindView(R.id.m_root_view)
    LinearLayout mRootView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_waiting_for_invite;
    }

    @Override
    protected boolean enableSwipeBack() {
        return true;
    }


    @Override
    protected IToolbar getIToolbar() {
        return new BaseBackTitleToolbar(this, mContext.getResources().getString(R.string.baby_invite_wait_for_invite_title));
    }


    @Override
    protected void initConfig() {
        super.initConfig();
        int color = mContext.getResources().getColor(R.color.color_ff365187);
        BarUtils.setStatusBarColor(mActivity, color);

    }

    @Override
    public void initPresenter() {

        mPresenter.setVM(this);
    }

    /**
     * Shared by initView, showErrorTip and onDestroy. It is only created in initView, so the other
     * two rely on initView having run first.
     */
    CountDownHelper countDownListener;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        countDownListener = new CountDownHelper(-1L, new CountDownHelper.CountDownListener() {
            @Override
            public void onNext() {
                // The ten-second gap comes from postDelayed on the root view, 1000L * 10 = 10000
                // ms, not from the helper itself.
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //10秒后查询一次，等待拒绝或者允许
                        mPresenter.getUserInfo();
                    }
                }, 1000L * 10);
            }

            @Override
            public void onFinish() {

            }
        });
        countDownListener.increase();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the helper stops further onNext callbacks from scheduling new polls after the
        // screen is gone.
        countDownListener.cancel();
    }

    /**
     * 用户查看到被邀请的已存在的宝贝
     *
     * @param userEntity
     */
    @Override
    public void onJumpAction(UserEntity userEntity) {
        /*跳转到UserAgreeInviteActivity界面*/
        Intent intent = new Intent(this, UserAgreeInviteActivity.class);
        // Unlike UserInvitedActivity, this screen uses the argument entity directly, with the same
        // four extra keys.
        intent.putExtra("invitationUser", userEntity.getInvitationUser());
        intent.putExtra("invitationNickName", userEntity.getInvitationNickName());
        intent.putExtra("invitationImg", userEntity.getInvitationImg());
        intent.putExtra("invitationBabyname", userEntity.getInvitationBabyname());
        ActivityUtils.startActivity(intent);
        startAnim();
//关闭当前Activity
        finish();
    }

    @Override
    public void showErrorTip(int errorCode, String error) {
        // Repeats the same increase call initView makes, so a failed request does not end the
        // waiting cycle.
        countDownListener.increase();
    }

    /**
     * Polling runs without a loading view, so this callback and dismissWaiting are left empty.
     */
    @Override
    public void showWaiting() {
    }

    @Override
    public void dismissWaiting() {

    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.open_activity_to_no_anim,
                R.anim.open_activity_to_from0_to100p_anim);
    }
}
