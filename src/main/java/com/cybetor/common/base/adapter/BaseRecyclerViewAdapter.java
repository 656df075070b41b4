package com.cybetor.common.base.adapter;

import android.content.Context;

import androidx.annotation.LayoutRes;

import com.chad.library.b.a.b_2;
import com.chad.library.b.a.e_2;
import com.chad.library.b.a.h.c_2;

import java.util.List;

public abstract class BaseRecyclerViewAdapter<T extends c_2> extends b_2<T, e_2> {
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
