/*
 * Base list adapter that keeps its own copy of the rows and builds each row view through
 * ViewHolder, so subclasses only implement convert to bind one item. Every data method changes
 * mDatas and then calls notifyDataSetChanged, and getCount, getItem and getView all read that same
 * list, so the list always redraws from the current copy.
 */
package com.solvirix.tds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.solvirix.tds.util.ImageLoaderConfigUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用Adapter，子类只需实现convert
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected final int mItemLayoutId;
    protected DisplayImageOptions options;

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        mContext = context;
        mItemLayoutId = itemLayoutId;
        // A null list becomes an empty one and any other list is copied, so later changes to the
        // caller's list do not reach the adapter until setDatas is called.
        mDatas = datas == null ? new ArrayList<T>() : new ArrayList<T>(datas);
    }

    /**
     * Subclasses that pass options to ViewHolder.setImageByUrl must call this first; until then
     * options is null.
     */
    protected void initDisplayImageOptions(int loadingRes, int errorRes, boolean flag) {
        options = ImageLoaderConfigUtil.configurationOption(loadingRes, errorRes, flag);
    }

    // 复制一份，调用方可能再次传入同一个列表
    public void setDatas(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : new ArrayList<T>(datas);
        notifyDataSetChanged();
    }

    public void addDatas(List<T> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void addData(T data) {
        mDatas.add(data);
        notifyDataSetChanged();
    }

    public void clearAll() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        // A position past the end gives null instead of throwing, and convert then receives that
        // null item.
        return position < mDatas.size() ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder helper = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        convert(helper, getItem(position), position, helper.getConvertView(), parent);
        return helper.getConvertView();
    }

    public abstract void convert(ViewHolder helper, T item, int position, View convertView, ViewGroup parent);
}
