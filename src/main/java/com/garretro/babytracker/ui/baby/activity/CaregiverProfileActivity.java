/*
 * Shows one caregiver's profile for a baby and lets the user remove that caregiver. initConfig
 * reads three required extras: the baby id, the caregiver name and the role. initView hides the
 * remove button for certain roles, wires it to a confirmation sheet and asks the presenter for the
 * profile, which arrives in onGetProfile. Confirming the sheet asks the presenter to delete the
 * caregiver. On success, the matching local CaregiverEntity rows are deleted asynchronously, and
 * then the screen closes with result code 1014.
 */
package com.garretro.babytracker.ui.baby.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.entity.CaregiverEntity;
import com.cybetor.common.entity.CommonResult;
import com.cybetor.common.utility.BaseBackTitleLightModeToolbar;
import com.cybetor.common.utils.AlerterUtils;
import com.cybetor.common.utils.GlideUtils;
import com.cybetor.common.utils.NetUtils;
import com.cybetor.common.view.CircleImageView;
import com.cybetor.common.widget.SupportTextView;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.module.filter.LengthLimitInputFilter;
import com.garretro.babytracker.module.filter.NoEnterInputFilter;
import com.garretro.babytracker.ui.baby.contract.CaregiverProfileContract;
import com.garretro.babytracker.ui.baby.presenter.CaregiverProfilePresenter;
import com.garretro.babytracker.utils.TipBottomSheetDialogUtils;
import com.garretro.babytracker.view.TipBottomSheetDialog;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * 看护人的Profile
 */
public class CaregiverProfileActivity extends BaseActivity<CaregiverProfilePresenter> implements CaregiverProfileContract {

    @BindView(R.id.user_cover)
    CircleImageView userCover;

    @BindView(R.id.m_user_name)
    SupportTextView mUserName;
    @BindView(R.id.m_user_email)
    SupportTextView mUserEmail;
    @BindView(R.id.m_delete_caregiver)
    SupportTextView mDeleteCaregiver;
    /**
     * Kept as a field because the confirm listener dismisses the same dialog it belongs to.
     */
    private TipBottomSheetDialog sheetDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_caregiver_profile;
    }

    @Override
    protected IToolbar getIToolbar() {
        String template = mContext.getResources().getString(R.string.caregiver_profile);
        // Toolbar with a back action and the localized profile title.
        return new BaseBackTitleLightModeToolbar(this, template);
    }

    @Override
    protected void initConfig() {
        super.initConfig();


        // Each of the three extras must be present, or setup throws IllegalArgumentException
        // before initView runs.
        if (getIntent() != null) {
            if (getIntent().hasExtra("babyId")) {
                babyId = getIntent().getStringExtra("babyId");
            } else {
                throw new IllegalArgumentException("需传入babyId字段");
            }
            if (getIntent().hasExtra("caregiverName")) {
                caregiverName = getIntent().getStringExtra("caregiverName");
            } else {
                throw new IllegalArgumentException("需传入caregiverName字段");
            }

            if (getIntent().hasExtra("caregiverRole")) {
                caregiverRole = getIntent().getStringExtra("caregiverRole");
            } else {
                throw new IllegalArgumentException("需传入caregiverRole字段");
            }
        }
    }


    @Override
    public void initPresenter() {
        mPresenter.setVM(this);

    }

    @Override
    protected boolean enableSwipeBack() {
        return true;
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.open_activity_to_no_anim, R.anim.open_activity_to_from0_to100p_anim);
    }

    String babyId;
    /**
     * Used as the key for the profile request, the delete request and the local row deletion.
     */
    String caregiverName;
    String caregiverRole;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

        // Matches case-insensitively: a role of "admin", "MANAGER", "invitation" or "invitation
        // sent" hides the remove button, and any other role keeps it visible.
        if (caregiverRole.equalsIgnoreCase("Admin") || caregiverRole.equalsIgnoreCase("invitation") || caregiverRole.equalsIgnoreCase("manager") || caregiverRole.equalsIgnoreCase("Invitation sent")) {//不显示delet btn
            mDeleteCaregiver.setVisibility(View.GONE);
        }


        mUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        mUserName.setFilters(new InputFilter[]{new NoEnterInputFilter(), new LengthLimitInputFilter(20)});//不能输入回车键

        mDeleteCaregiver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked before the confirmation sheet opens, so offline taps
                // only show an alert.
                if (!NetUtils.isNetworkAvailable(mContext)) {
                    AlerterUtils.showDelayLongDismissAlerter(CaregiverProfileActivity.this, mContext.getResources().getString(R.string.internet_no));
                    return;
                }
                showLogOutDialog();
            }
        });
        // When offline, an alert is shown and the profile is not requested; the remove listener
        // set above is already attached.
        if (!NetUtils.isNetworkAvailable(mContext)) {
            AlerterUtils.showDelayLongDismissAlerter(this, mContext.getResources().getString(R.string.internet_no));
            return;
        }
        //数据设置
        mPresenter.getCaregiverProfile(babyId, caregiverName);
    }


    /**
     * 显示弹框
     */
    private void showLogOutDialog() {

        String tip = mContext.getResources().getString(R.string.caregiver_delete_caregiver_2);
        String right = mContext.getResources().getString(R.string.remove_upper_first);
        String left = mContext.getResources().getString(R.string.cancel_upper_first);
        // The passed listener dismisses the sheet first and then sends the delete request for this
        // baby and caregiver.
        sheetDialog = TipBottomSheetDialogUtils.getSheetDialog(mContext, tip, left, right, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sheetDialog.dismiss();
                mPresenter.deleteCaregiver(babyId, caregiverName);
            }
        });
        sheetDialog.show();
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
    public void showErrorTip(int errorCode, String msg) {

    }


    @Override
    public void onDeleteCaregiverSuccess(CommonResult result) {
        // The toast text is a fixed literal, not a localized string.
        ToastUtils.showLong("success");

        // The where clause matches on caregiverName alone, so every stored CaregiverEntity row
        // with that name is removed.
        DataSupport
                .deleteAllAsync(CaregiverEntity.class, "caregiverName = ?", caregiverName).listen(new UpdateOrDeleteCallback() {
            @Override
            public void onFinish(int rowsAffected) {
                LogUtils.e(new Object[]{"删除了" + caregiverName});
                // The result and finish wait until the local delete completes, so the caller
                // resumes with the database already updated.
                setResult(1014);
                finish();
            }
        });
    }

    @Override
    public void onGetProfile(CaregiverEntity caregiverImgUrl) {
        // The avatar loads from the entity's image URL. The email view shows caregiverName and the
        // name view shows the nickname.
        GlideUtils.loadUserCoverImage(mContext, caregiverImgUrl.getCaregiverUserImg(), userCover);
        mUserEmail.setText(caregiverImgUrl.getCaregiverName());
        mUserName.setText(caregiverImgUrl.getCaregiverNickName());
    }
}
