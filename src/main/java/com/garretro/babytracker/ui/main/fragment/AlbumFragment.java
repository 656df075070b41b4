/*
 * Shows the current baby's photo list in a pull-to-refresh RecyclerView. Pages are requested from
 * AlbumPresenter with the baby id from CommonHawkUtils, and onData receives them. Pulling the
 * header starts a wave animation and reloads from page 1. Once an image is picked,
 * startAnalyzeImage shows the refresh header and asks the presenter to analyze the file.
 * onPhotoAnalyzeComplete opens PhotoModifyActivity with request code 10, and that screen's result
 * either reloads the list or removes one photo by url. The fragment registers with EventBus in
 * initPresenter and unregisters in onDestroyView, and a baby-switch event reloads the list.
 */
package com.garretro.babytracker.ui.main.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.base.ui.BaseFragment;
import com.cybetor.common.utils.CommonHawkUtils;
import com.cybetor.common.utils.JsonUtils;
import com.cybetor.common.utils.MatisseGlideEngine;
import com.cybetor.common.utils.UriUtil;
import com.cybetor.common.view.DeniedPermissionDialog;
import com.cybetor.common.widget.SupportTextView;
import com.cybetor.common.widget.WaveView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.entity.PhotoEntity;
import com.garretro.babytracker.event.OnBabySwitchEvent;
import com.garretro.babytracker.ui.album.PhotoDetailActivity;
import com.garretro.babytracker.ui.album.PhotoModifyActivity;
import com.garretro.babytracker.ui.main.adapter.AlbumAdapter;
import com.garretro.babytracker.ui.main.contract.AlbumContract;
import com.garretro.babytracker.ui.main.presenter.AlbumPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.yanzhenjie.permission.AndPermission;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumFragment extends BaseFragment<AlbumPresenter, PhotoEntity> implements AlbumContract {
    @BindView(R.id.m_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.m_smart_refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.m_wave_view)
    WaveView mWaveView;
    @BindView(R.id.m_refresh_tip)
    SupportTextView mRefreshTip;
    private AlbumAdapter albumAdapter;
    /**
     * Keeps the wave animation from restarting on every header move. It becomes true on the first
     * positive offset and goes back to false when the offset returns to 0.
     */
    private boolean isPlayed = false;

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
        return R.layout.layout_refresh_recycler_view;
    }

    @Override
    protected void initPresenter() {
        // Registers this fragment as the presenter's view, so results come back through onData,
        // showErrorTip and onPhotoAnalyzeComplete.
        mPresenter.setVM(this);
        // Pairs with the unregister call in onDestroyView; the OnBabySwitch subscriber works only
        // while registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        setEmptyErrorViewData(R.drawable.icon_default_empty_icon, mContext.getResources().getString(R.string.tip_empty_album));
        // The refresh tip is always hidden for this list.
        mRefreshTip.setVisibility(View.GONE);
        mRefreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, extendHeight);
                // Example: offsets 4, 15, 40 during one drag call start only once, at 4. When the
                // offset reaches 0, the wave stops and the next pull can start it again.
                if (offset > 0 && !isPlayed) {
                    isPlayed = true;
                    mWaveView.start();
                } else if (offset == 0) {
                    isPlayed = false;
                    mWaveView.stop();
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Marks the load as a refresh before refreshData resets the page to 1 and requests
                // it.
                isRefreshMode = true;
                refreshData();
            }
        });
        // Requests the first page as soon as the views are set up.
        initListRequest(1);
    }

    @Override
    protected AlbumAdapter getRecyclerViewAdapter() {
        // Created lazily over the base class's mDataList, and the same instance is returned on
        // every call. onData, removePhotoEntityItem and onItemClick all use this albumAdapter
        // field.
        if (albumAdapter == null) {
            albumAdapter = new AlbumAdapter(mContext, mDataList);
        }
        return albumAdapter;
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    protected SmartRefreshLayout getSmartRefreshLayout() {
        return mRefreshLayout;
    }

    @Override
    protected boolean enableAdapterLoadMore() {
        return true;
    }

    @Override
    protected void initListRequest(int currentPage) {
        super.initListRequest(currentPage);
        // super runs first so the base class can update its paging state, then the presenter
        // fetches that page for the current baby id.
        mPresenter.getAlbumData(CommonHawkUtils.getBabyId(), currentPage);
    }

    @Override
    public void onData(List<PhotoEntity> data) {
        // Only a header refresh is finished here; a load-more page leaves the header alone.
        if (mRefreshLayout.getState() == RefreshState.Refreshing) {
            mRefreshLayout.finishRefresh();
        }
        // The base class merges or replaces the list from the new page. An empty page then marks
        // load-more as ended, so no further page is requested.
        resetStateWhenLoadDataSuccess(data);
        if (data.isEmpty()) {
            albumAdapter.loadMoreEnd();
        }
    }

    @Override
    public void showErrorTip(int tag, String error) {
        // Clears refresh mode on any error. The header is closed whenever the layout is in any
        // state other than None, which also covers the animation started by startAnalyzeImage.
        isRefreshMode = false;
        if (mRefreshLayout.getState() != RefreshState.None) {
            mRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void showWaiting() {

    }

    @Override
    public void dismissWaiting() {

    }

    /**
     * 初始化 构造 选择相册的参数
     */
    private void initMatisse() {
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
        mMatisseBuilder.restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void refreshData() {
        // A refresh always restarts at page 1, whatever page load-more had reached.
        mCurrentPage = 1;
        isRefreshMode = true;
        initListRequest(mCurrentPage);
    }

    public void startAnalyzeImage(String path) {
        // The header animation stays up until onPhotoAnalyzeComplete or showErrorTip calls
        // finishRefresh.
        mRefreshLayout.autoRefreshAnimationOnly();
        mPresenter.startAnalyze(mContext, CommonHawkUtils.getBabyId(), new File(path));
    }

    @Override
    public void onPhotoAnalyzeComplete(PhotoEntity data) {
        mRefreshLayout.finishRefresh();
        Intent intent = new Intent(mContext, PhotoModifyActivity.class);
        // The analyzed entity is passed as JSON under the key "entityJsonString".
        intent.putExtra("entityJsonString", JsonUtils.toJson(data));
        // Request code 10 separates the modify screen's result from the picker's code 1 in
        // onActivityResult.
        startActivityForResult(intent, 10);
        ((BaseActivity) getActivity()).startAnim();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same handling as the container fragment, except that the analysis starts directly on
        // this fragment, with no page switch.
        if (requestCode == RESULT_CODE_MATISSE_CODE && resultCode == Activity.RESULT_OK) {
            List<Uri> uriList = Matisse.obtainResult(data);
            if (null != uriList && uriList.size() > 0) {
                List<String> stringList = UriUtil.getImagePathes(mContext, uriList);
                if (stringList != null && stringList.size() > 0) {
                    LogUtils.d(stringList.get(0));
                    startAnalyzeImage(stringList.get(0));
                }
            }
        } else if (requestCode == 10 && resultCode == 2002) {
            // Result code 2002 from the modify screen (request code 10) reloads the list through
            // autoRefresh.
            autoRefresh();
        } else if (requestCode == 10 && resultCode == 2001) {
            // Result code 2001 needs result data; the "url" extra names the photo to remove from
            // the list.
            if (null != data) {
                String url = data.getStringExtra("url");
                removePhotoEntityItem(url);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // The position indexes the adapter's data, so the clicked item's photo url opens the
        // detail screen.
        PhotoDetailActivity.startThis(getActivity(), albumAdapter.getData().get(position).getPhotourl());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the wave animation when the fragment pauses, so it does not keep running off
        // screen. The null check covers views that are not bound.
        if (null != mWaveView) {
            mWaveView.stop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in initPresenter; once the view is destroyed, baby-switch
        // events no longer reach this fragment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnBabySwitch(OnBabySwitchEvent event) {
        autoRefresh();
    }

    /**
     * 启动相册
     */
    public void openAlbum() {
        // The same permission-then-picker flow as the container fragment: the picker opens only
        // from onGranted with request code 1.
        AndPermission.with(mContext).runtime()
                .permission(permissions)
                .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        if (null == mMatisseBuilder) {
                            initMatisse();
                        }
                        mMatisseBuilder.forResult(RESULT_CODE_MATISSE_CODE);
                    }
                })
                .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {

                    @Override
                    public void onAction(List<String> data) {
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
        // Created and configured only once; later denials reuse it, and isShowing prevents a
        // second show call.
        if (null == deniedPermissionDialog) {
            deniedPermissionDialog = new DeniedPermissionDialog(mContext);
            deniedPermissionDialog.setTitleText(R.string.tip_permissions_request_camera);
            deniedPermissionDialog.setGoSettingText(mContext.getResources().getString(R.string.action_go_to_settings));
            deniedPermissionDialog.setOnGoSettingsClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Delays opening the system app-details screen by 500 ms after the settings
                    // button is tapped.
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

    private void removePhotoEntityItem(String url) {
        // A linear search for the first photo whose url matches case-insensitively, with -1
        // meaning not found. Example: urls [a, b, c] and "B" give i = 1; item 1 is removed,
        // position 1 is notified as removed, and positions 1 and 2 are rebound.
        int i = -1;
        for (int j = 0; j < albumAdapter.getData().size(); j++) {
            if (url.equalsIgnoreCase(albumAdapter.getData().get(j).getPhotourl())) {
                i = j;
                break;
            }
        }
        // When no url matches, the list and adapter are left unchanged.
        if (i != -1) {
            albumAdapter.getData().remove(i);
            albumAdapter.notifyItemRemoved(i);
            albumAdapter.notifyItemRangeChanged(i, 2);
        }
    }
}
