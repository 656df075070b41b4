/*
 * Base for multi-type RecyclerView adapters built on BaseMultiItemQuickAdapter, which chooses each
 * row's layout from the item's getItemType value, so subclasses register one layout per type. Both
 * constructors keep the context in mContext for subclasses to use.
 */
package com.cybetor.common.base.adapter;

import android.content.Context;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseRecyclerViewAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {
    protected Context mContext;

    public BaseRecyclerViewAdapter(Context context, List<T> data, @LayoutRes int layoutResId) {
        super(data);
        this.mContext = context;
    }
    public BaseRecyclerViewAdapter(Context context, List<T> data) {
        super(data);
        this.mContext = context;
    }
}
