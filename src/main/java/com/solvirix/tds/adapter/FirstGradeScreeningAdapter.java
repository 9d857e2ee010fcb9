/*
 * List adapter of plain strings. The row at selectPosition is drawn in the fill_text colour and
 * every other row in text_color, and the first row starts selected.
 */
package com.solvirix.tds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvirix.tds.R;

import java.util.List;

public class FirstGradeScreeningAdapter extends CommonArrayAdapter<String> {

    private static final int RESOURCE = R.layout.first_grade_item;
    private int selectPosition = 0;
    /**
     * 初始化适配器
     *
     * @param context
     * @param data    元素是关联每一项，即每一个View的JavaBean
     */
    public FirstGradeScreeningAdapter(Context context, List<String> data) {
        super(context, RESOURCE, data);
    }

    /**
     * Call with the tapped position; the list is redrawn so only that row keeps the highlight.
     */
    public void setselectPosition(int selectPosition){
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder helper, String item, int position, View convertView, ViewGroup parent) {
        TextView gradeTxt = (TextView) helper.getView(R.id.first_grade_tv);
        gradeTxt.setText(item);
        // The else branch resets the colour that a recycled row may keep from an earlier
        // selection.
        if (selectPosition == position) {
            gradeTxt.setTextColor(mContext.getResources().getColor(R.color.fill_text));
        } else {
            gradeTxt.setTextColor(mContext.getResources().getColor(R.color.text_color));
        }
    }
}
