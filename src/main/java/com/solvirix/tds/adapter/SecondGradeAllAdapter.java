/*
 * Array adapter that shows each string as the text of one second_grade_all_item row.
 */
package com.solvirix.tds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solvirix.tds.R;
import com.solvirix.tds.util.StringUtils;

import java.util.List;

/**
 * 电视桌面 ---》二级列表 --》进入“全部”的适配器
 */
public class SecondGradeAllAdapter extends CommonArrayAdapter<String> {
    private static final int RESOURCE = R.layout.second_grade_all_item;

    public SecondGradeAllAdapter(Context context,
                                 List<String> objects) {
        super(context, RESOURCE, objects);
    }

    @Override
    public void convert(ViewHolder helper, String item, int position, View convertView, ViewGroup parent) {
        // When StringUtils.isEmpty reports the item empty, an empty text is still written, so a
        // reused row never keeps the title it showed before.
        if (!StringUtils.isEmpty(item)) {
            //设置标题
            helper.setText(R.id.second_grade_all_tv, item);
        } else {
            helper.setText(R.id.second_grade_all_tv, "");
        }
    }
}
