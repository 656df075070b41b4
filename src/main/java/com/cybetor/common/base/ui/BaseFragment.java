/*
 * Base list screen that binds its layout, builds a presenter from its first generic argument, and
 * connects an optional RecyclerView adapter and pull-to-refresh layout to shared paging state.
 * Pull-to-refresh sets refresh mode and requests page 1; adapter load-more clears refresh mode and
 * requests the next page. Subclasses fetch data in initListRequest and report results through
 * resetStateWhenLoadDataSuccess, which rebuilds or extends mDataList and closes the load and
 * refresh indicators. The presenter and list wiring are rebuilt in each onViewCreated, and the
 * presenter is destroyed in onDestroyView.
 */
package com.cybetor.common.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cybetor.common.R;
import com.cybetor.common.base.BasePresenter;
import com.cybetor.common.base.adapter.BaseRecyclerViewAdapter;
import com.cybetor.common.view.LoadingDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

public abstract class BaseFragment<P extends BasePresenter, D> extends Fragment
        implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    protected Context mContext;
    protected P mPresenter;
    /**
     * One-based page of the latest list request; initListRequest updates it before any data
     * arrives.
     */
    protected int mCurrentPage = 1;
    /**
     * True while a pull-to-refresh is pending; load-more and resetStateWhenLoadDataSuccess clear
     * it.
     */
    protected boolean isRefreshMode;
    /**
     * Rows accumulated across pages: replaced on a refresh or first-page result, appended to
     * otherwise.
     */
    protected List<D> mDataList = new ArrayList<>();
    private View mRootView;
    private LoadingDialog mLoadingDialog;

    protected abstract int getLayoutId();

    protected abstract void initPresenter();

    protected abstract void initView();

    protected abstract RecyclerView getRecyclerView();

    protected abstract SmartRefreshLayout getSmartRefreshLayout();

    protected abstract BaseRecyclerViewAdapter getRecyclerViewAdapter();

    protected abstract boolean enableAdapterLoadMore();

    public void initConfig() {
    }

    /**
     * The default only records the page. An override that skips this call leaves mCurrentPage
     * unchanged, so load-more keeps asking for the same page.
     */
    protected void initListRequest(int page) {
        mCurrentPage = page;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initConfig();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        // Never unbound: the views stay in the window past onDestroy, and subclasses' view listeners still run as they detach
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built here rather than in onCreate because onDestroyView destroys it, so each new view
        // gets its own presenter.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.setContext(mContext);
            mPresenter.setFragment(this);
        }
        initPresenter();
        initList();
        initView();
    }

    /**
     * Both parts are optional: without a RecyclerView or adapter the list wiring is skipped, and
     * without a refresh layout no refresh listener is set.
     */
    private void initList() {
        RecyclerView recyclerView = getRecyclerView();
        BaseRecyclerViewAdapter adapter = getRecyclerViewAdapter();
        if (recyclerView != null && adapter != null) {
            // A layout manager already set in XML or by the subclass is kept; only a missing one
            // becomes a vertical list.
            if (recyclerView.getLayoutManager() == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            }
            adapter.setOnItemClickListener(this);
            adapter.setOnItemChildClickListener(this);
            recyclerView.setAdapter(adapter);
            if (enableAdapterLoadMore()) {
                // Asks for mCurrentPage + 1, so after page 2 the next request is page 3.
                adapter.setOnLoadMoreListener(() -> {
                    isRefreshMode = false;
                    initListRequest(mCurrentPage + 1);
                }, recyclerView);
            }
        }
        SmartRefreshLayout refreshLayout = getSmartRefreshLayout();
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(layout -> {
                isRefreshMode = true;
                initListRequest(1);
            });
        }
    }

    @SuppressWarnings("unchecked")
    private P createPresenter() {
        Class<?> cls = getClass();
        while (cls.getSuperclass() != BaseFragment.class) {
            cls = cls.getSuperclass();
        }
        Type type = cls.getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        Type presenterType = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (!(presenterType instanceof Class)) {
            return null;
        }
        try {
            return (P) ((Class<?>) presenterType).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    protected View getRootView() {
        return mRootView;
    }

    @SuppressWarnings("unchecked")
    protected void resetStateWhenLoadDataSuccess(List<D> data) {
        if (isRefreshMode || mCurrentPage == 1) {
            mDataList.clear();
        }
        // Cleared here so the next result appends unless another refresh starts.
        isRefreshMode = false;
        if (data != null) {
            mDataList.addAll(data);
        }
        BaseRecyclerViewAdapter adapter = getRecyclerViewAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (enableAdapterLoadMore()) {
                if (data == null || data.isEmpty()) {
                    adapter.loadMoreEnd(false);
                } else {
                    adapter.loadMoreComplete();
                }
            }
        }
        // v2 would also cancel a pending autoRefresh() here, v1 left it alone
        if (getSmartRefreshLayout() != null && getSmartRefreshLayout().getState() == RefreshState.Refreshing) {
            // Only a refresh in progress is finished, so results from load-more leave the header
            // alone.
            getSmartRefreshLayout().finishRefresh();
        }
    }

    protected void setEmptyErrorViewData(int drawableRes, String text) {
        // The RecyclerView is passed only for layout params. The adapter, which must not be null
        // here, attaches the view as its empty view.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.common_view_empty, getRecyclerView(), false);
        ((ImageView) emptyView.findViewById(R.id.common_empty_image)).setImageResource(drawableRes);
        ((TextView) emptyView.findViewById(R.id.common_empty_text)).setText(text);
        getRecyclerViewAdapter().setEmptyView(emptyView);
    }

    protected void autoRefresh() {
        if (getSmartRefreshLayout() != null) {
            // Triggers the header, which fires the listener from initList and requests page 1.
            getSmartRefreshLayout().autoRefresh();
        }
    }

    protected void autoRefreshAnimationOnly() {
        // Plays the refresh animation without firing the listener, so no request is made.
        if (getSmartRefreshLayout() != null) {
            getSmartRefreshLayout().autoRefreshAnimationOnly();
        }
    }

    protected void showLoadingView() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mContext, R.style.CommonLoadingDialog);
        }
        mLoadingDialog.showDialog();
    }

    protected void dismissLoadingView() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismissDialog();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onDestroyView() {
        // Runs on every view teardown, not only on final destruction, in step with the presenter
        // being created per view.
        dismissLoadingView();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroyView();
    }
}
