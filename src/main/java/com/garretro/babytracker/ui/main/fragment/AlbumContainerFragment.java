/*
 * Hosts a two-page pager of child fragments: page 0 is a ThirdPartAlbumFragment and page 1 is the
 * AlbumFragment. Each page selection is passed on to an optional OnAlbumViewPagerChangeListener.
 * openAlbum asks for the camera permission through AndPermission, builds the Matisse picker the
 * first time it is needed, and launches it with request code 1. onActivityResult then switches the
 * pager to page 1 and gives the first picked file path to AlbumFragment.startAnalyzeImage. If the
 * permission is permanently denied, a reusable dialog offers to open the app settings; otherwise
 * the permission is requested again.
 */
package com.garretro.babytracker.ui.main.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.cybetor.common.base.adapter.BaseRecyclerViewAdapter;
import com.cybetor.common.base.ui.BaseFragment;
import com.cybetor.common.utils.MatisseGlideEngine;
import com.cybetor.common.utils.UriUtil;
import com.cybetor.common.view.CustomViewPager;
import com.cybetor.common.view.DeniedPermissionDialog;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.entity.AnalysisEntity;
import com.garretro.babytracker.ui.main.listener.OnAlbumViewPagerChangeListener;
import com.garretro.babytracker.ui.main.presenter.AlbumContainerPresenter;
import com.garretro.babytracker.utils.SimpleViewPagerAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.permission.AndPermission;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * The list-related hooks of BaseFragment all return null or false here, because this fragment only
 * hosts the pager. initPresenter is empty.
 */
public class AlbumContainerFragment extends BaseFragment<AlbumContainerPresenter, AnalysisEntity> {
    @BindView(R.id.m_view_pager)
    CustomViewPager mViewPager;
    @BindView(R.id.m_root_view)
    LinearLayout mRootView;
    private AlbumFragment albumFragment;
    private ThirdPartAlbumFragment thirdPartAlbumFragment;
    /**
     * Page indices follow insertion order: index 0 is thirdPartAlbumFragment and index 1 is
     * albumFragment. onActivityResult depends on index 1 being the album page.
     */
    private List<BaseFragment> fragmentList;
    /**
     * Stays null until setOnAlbumViewPagerChangeListener is called, so every use of it checks for
     * null first.
     */
    private OnAlbumViewPagerChangeListener onAlbumViewPagerChangeListener;

    //图片选择设置参数
    /**
     * 最大限制选择数
     */
    private final int MAX_LIMIT_COUNT = 1;
    /**
     * 返回来的值
     */
    private final int RESULT_CODE_MATISSE_CODE = 1;
    /**
     * 设置参数Builder
     */
    private SelectionCreator mMatisseBuilder;
    /**
     * 相机权限提示dialog
     */
    private DeniedPermissionDialog deniedPermissionDialog;
    /**
     * 相机权限
     */
    private String[] permissions = {Manifest.permission.CAMERA};


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_album_container;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        fragmentList = new ArrayList<>();
        thirdPartAlbumFragment = new ThirdPartAlbumFragment();
        albumFragment = new AlbumFragment();
        // Add order fixes the page order: this fragment becomes page 0.
        fragmentList.add(thirdPartAlbumFragment);
        fragmentList.add(albumFragment);
        // The adapter uses the child fragment manager, so both pages are children of this fragment
        // rather than of the activity.
        mViewPager.setAdapter(new SimpleViewPagerAdapter(getChildFragmentManager(), fragmentList,null));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page changes are dropped silently when no listener has been set.
                if(null != onAlbumViewPagerChangeListener){
                    onAlbumViewPagerChangeListener.onAlbumViewPagerChange(i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 初始化 构造 选择相册的参数
     */
    private void initMatisse() {
        // Matisse.from(this) sends the picker result back to this fragment's onActivityResult.
        // Only PNG and JPEG images are offered, at most MAX_LIMIT_COUNT (one) can be picked, and
        // camera captures are stored through the given file provider authority.
        mMatisseBuilder = Matisse.from(this)
                .choose(MimeType.of(MimeType.PNG, MimeType.JPEG))//+MimeType.JPEG  照片类型
                .showSingleMediaType(true)
                .captureStrategy(new CaptureStrategy(true, "com.garretro.babytracker.fileprovider"))//拍照出来的文件路径
                .countable(false)
                .maxSelectable(MAX_LIMIT_COUNT)
                .imageEngine(new MatisseGlideEngine())//适配器
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .spanCount(1)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Dracula);
        // restrictOrientation is applied to the same builder after the chain, so the picker screen
        // is locked to portrait.
        mMatisseBuilder.restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the picker's request code 1 is handled; cancelled picks and
        // other request codes fall through to super only.
        if (requestCode == RESULT_CODE_MATISSE_CODE && resultCode == Activity.RESULT_OK) {
            // The pager moves to the album page before analysis starts, so its refresh animation
            // is visible.
            mViewPager.setCurrentItem(1);
            List<Uri> uriList = Matisse.obtainResult(data);
            // Matisse may return an empty list; in that case nothing is analyzed and only the page
            // switch has happened.
            if (null != uriList && uriList.size() > 0) {
                // The content Uris are turned into file paths. Only index 0 is used, which matches
                // the one-item selection limit.
                List<String> stringList = UriUtil.getImagePathes(mContext, uriList);
                if (stringList != null && stringList.size() > 0) {
                    LogUtils.d(stringList.get(0));
                    // The actual analysis runs in AlbumFragment, which shows the refresh header
                    // and calls its presenter with the current baby id.
                    albumFragment.startAnalyzeImage(stringList.get(0));
                }
            }
        }
    }

    /**
     * 启动相册
     */
    public void openAlbum() {
        // The picker starts only from the onGranted branch, so it never opens without the camera
        // permission.
        AndPermission.with(mContext).runtime()
                .permission(permissions)
                .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // The builder is created once, on the first grant, and reused by later
                        // calls.
                        if (null == mMatisseBuilder) {
                            initMatisse();
                        }
                        mMatisseBuilder.forResult(RESULT_CODE_MATISSE_CODE);
                    }
                })
                .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {

                    @Override
                    public void onAction(List<String> data) {
                        // When the user has chosen never to be asked again, the dialog sends them
                        // to settings. Otherwise openAlbum calls itself and asks again.
                        if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                            showDenyDialog();
                        } else {
                            openAlbum();
                        }
                    }
                })
                .start();
    }

    /**
     * 展示拒绝框
     */
    private void showDenyDialog() {
        // The dialog and its click listener are set up only once and reused by later denials.
        if (null == deniedPermissionDialog) {
            deniedPermissionDialog = new DeniedPermissionDialog(mContext);
            deniedPermissionDialog.setTitleText(R.string.tip_permissions_request_camera);
            deniedPermissionDialog.setGoSettingText(mContext.getResources().getString(R.string.action_go_to_settings));
            deniedPermissionDialog.setOnGoSettingsClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opening the system app-details screen is delayed by 500 ms after the
                    // settings button is tapped.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PermissionUtils.launchAppDetailsSettings();
                        }
                    }, 500);
                }
            });
        }
        // The isShowing check stops a second show call from stacking the same dialog.
        if (!deniedPermissionDialog.isShowing()) {
            deniedPermissionDialog.show();
        }
    }

    public void setOnAlbumViewPagerChangeListener(OnAlbumViewPagerChangeListener onAlbumViewPagerChangeListener) {
        this.onAlbumViewPagerChangeListener = onAlbumViewPagerChangeListener;
    }

    @Override
    protected BaseRecyclerViewAdapter<AnalysisEntity> getRecyclerViewAdapter() {
        // Returns null on purpose: this host fragment has no list adapter.
        return null;
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return null;
    }

    @Override
    protected SmartRefreshLayout getSmartRefreshLayout() {
        return null;
    }

    @Override
    protected boolean enableAdapterLoadMore() {
        return false;
    }
}
