/*
 * Subclass of CommonAdapter that takes the layout before the data, as ArrayAdapter does, and
 * passes them on in the parent's order.
 */
package com.solvirix.tds.adapter;

import android.content.Context;

import java.util.List;

/**
 * 通用Adapter（参数顺序同ArrayAdapter），子类只需实现convert
 */
public abstract class CommonArrayAdapter<T> extends CommonAdapter<T> {

    public CommonArrayAdapter(Context context, int resource, List<T> data) {
        super(context, data, resource);
    }

    /**
     * One resource serves as both the loading and the error image.
     */
    protected void initDisplayImageOptions(int defaultRes, boolean flag) {
        initDisplayImageOptions(defaultRes, defaultRes, flag);
    }
}
