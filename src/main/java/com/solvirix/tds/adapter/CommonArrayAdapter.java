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
 * 通用Adapter（参数顺序同ArrayAdapter），子类只需实现convert
 */
public abstract class CommonArrayAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mData;
    protected final int mResource;
    protected DisplayImageOptions options;

    public CommonArrayAdapter(Context context, int resource, List<T> data) {
        mContext = context;
        mResource = resource;
        mData = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
    }

    protected void initDisplayImageOptions(int defaultRes, boolean flag) {
        options = ImageLoaderConfigUtil.configurationOption(defaultRes, defaultRes, flag);
    }

    public void setDatas(List<T> data) {
        mData = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
        notifyDataSetChanged();
    }

    public void addDatas(List<T> data) {
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearAll() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder helper = ViewHolder.get(mContext, convertView, parent, mResource, position);
        convert(helper, getItem(position), position, helper.getConvertView(), parent);
        return helper.getConvertView();
    }

    public abstract void convert(ViewHolder helper, T item, int position, View convertView, ViewGroup parent);
}
