/*
 * List adapter of place names. The row at selectPosition is drawn in fill_text and the rest in
 * text_color, and the caller chooses which row starts selected.
 */
package com.solvirix.tds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvirix.tds.R;

import java.util.List;

public class LiveChannelPlaceAdapter extends CommonArrayAdapter<String> {

    private static final int RESOURCE = R.layout.live_channel_place_list_item;
    private int selectPosition = 0;
    /**
     * 初始化适配器
     *
     * @param context 上下文参数
     * @param data    数据源
     * @param selectPosition    默认选中项
     */
    public LiveChannelPlaceAdapter(Context context, List<String> data, int selectPosition) {
        super(context, RESOURCE, data);
        // An index outside the list simply highlights no row.
        this.selectPosition = selectPosition;
    }

    /**
     * Moves the highlight to the given row and redraws the list.
     */
    public void setselectPosition(int selectPosition){
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder helper, String item, int position, View convertView, ViewGroup parent) {
        TextView gradeTxt = (TextView) helper.getView(R.id.live_channel_place_name_tv);
        gradeTxt.setText(item);
        // Both branches set the colour, since a recycled row may keep the highlight of the row it
        // showed before.
        if (selectPosition == position) {
            gradeTxt.setTextColor(mContext.getResources().getColor(R.color.fill_text));
        } else {
            gradeTxt.setTextColor(mContext.getResources().getColor(R.color.text_color));
        }
    }
}
