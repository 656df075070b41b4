/*
 * Shows a user two choices: create a baby, or open the screen that sends an invitation and waits.
 * initView wires both rows and asks the presenter for user info. The presenter answers through the
 * WaitingForInvitationContract callbacks. In onJumpAction the screen reads the user entity cached
 * in Hawk, not the argument. Only for the "invitation" jump value does it open the agree-invite
 * screen with the inviter's details. showWaiting and dismissWaiting drive the loading view.
 */
package com.garretro.babytracker.ui.baby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.orhanobut.hawk.Hawk;

import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.entity.UserEntity;
import com.cybetor.common.utility.BaseTitleToolbar;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.ui.baby.contract.WaitingForInvitationContract;
import com.garretro.babytracker.ui.baby.presenter.WaitingForInvitationPresenter;

/**
 * 展示用户需要被邀请的结果
 */
public class UserInvitedActivity extends BaseActivity<WaitingForInvitationPresenter> implements WaitingForInvitationContract {


    @BindView(R.id.ll_choose_add)
    LinearLayout llChooseAdd;


    @BindView(R.id.ll_choose_send)
    LinearLayout llChooseSend;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invited;
    }


    @Override
    protected boolean enableSwipeBack() {
        return false;
    }

    @Override
    protected IToolbar getIToolbar() {
        return new BaseTitleToolbar(this, mContext.getResources().getString(R.string.baby_invite_how_to_create));
    }


    @Override
    protected void initConfig() {
        super.initConfig();
        int color = mContext.getResources().getColor(R.color.color_ff365187);
        BarUtils.setStatusBarColor(mActivity, color);

    }

    @Override
    public void initPresenter() {

        // Registers this activity as the presenter's view, so the contract callbacks below reach
        // this screen.
        mPresenter.setVM(this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        /*添加*/
        llChooseAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, BabyCreateActivity.class);
                // Tells BabyCreateActivity which screen launched it, using the literal string
                // "UserInvitedActivity".
                intent.putExtra("FROM_ACTIVITY_KEY", "UserInvitedActivity");

                ActivityUtils.startActivity(intent);
                startAnim();
            }
        });

        /*发送*/
        llChooseSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(UserWaitingInviteActivity.class);
                startAnim();
            }
        });

        // Starts the request right after both click handlers are wired. Results come back through
        // onJumpAction, showErrorTip or the waiting callbacks.
        mPresenter.getUserInfo();
    }


    @Override
    public void onJumpAction(UserEntity userEntity) {
        // The passed entity is ignored, so the decision follows whatever is stored under
        // "BaseKey_UserEntity".
        checkJumpAction();
    }

    /**
     * 检查用户的jump值，决定跳转到那个Activity
     */
    private void checkJumpAction() {
        UserEntity userEntity = (UserEntity) Hawk.get("BaseKey_UserEntity");
        LogUtils.e(userEntity.toString());
        // Jump values are compared ignoring case, so "Invitation" and "INVITATION" both take the
        // second branch. "choice", "addbaby", "apply" and any other value do nothing.
        if (userEntity.getJump().equalsIgnoreCase("choice")) {

        } else if (userEntity.getJump().equalsIgnoreCase("invitation")) {
            /*跳转到UserAgreeInviteActivity界面*/
            Intent intent = new Intent(this, UserAgreeInviteActivity.class);
            // These four extra keys match the ones UserWaitingInviteActivity.onJumpAction sends to
            // the same agree-invite screen.
            intent.putExtra("invitationUser", userEntity.getInvitationUser());
            intent.putExtra("invitationNickName", userEntity.getInvitationNickName());
            intent.putExtra("invitationImg", userEntity.getInvitationImg());
            intent.putExtra("invitationBabyname", userEntity.getInvitationBabyname());
            ActivityUtils.startActivity(intent);
        } else if (userEntity.getJump().equalsIgnoreCase("addbaby")) {

        } else if (userEntity.getJump().equalsIgnoreCase("apply")) {

        }
    }


    /**
     * Errors get no tip and no retry on this screen.
     */
    @Override
    public void showErrorTip(int errorCode, String error) {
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
    public void finish() {
        super.finish();
        // Called after super.finish so the pair applies to this close: the first animation is for
        // the screen underneath, the second for this one leaving.
        overridePendingTransition(R.anim.open_activity_to_no_anim,
                R.anim.open_activity_to_from0_to100p_anim);
    }


}
