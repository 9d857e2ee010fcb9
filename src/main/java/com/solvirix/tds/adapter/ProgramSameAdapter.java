/*
 * Adapter that shows each goods item's picture and its main title. The picture loads from the
 * item's picture link, with the goods placeholder and error images set in the constructor.
 */
package com.solvirix.tds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solvirix.tds.R;
import com.solvirix.tds.entitys.GoodsInfo;

import java.util.List;

public class ProgramSameAdapter extends CommonAdapter<GoodsInfo.GoodsDetailInfo> {
    private static final int itemLayoutId = R.layout.program_same_gv_item;
    public ProgramSameAdapter(Context context, List<GoodsInfo.GoodsDetailInfo> objects) {
        super(context, objects, itemLayoutId);
        initDisplayImageOptions(R.drawable.default_image_goods_bg, R.drawable.default_error, true);
    }
    @Override
    public void convert(ViewHolder helper, GoodsInfo.GoodsDetailInfo item, int position, View convertView, ViewGroup parent) {
        helper.setImageByUrl(options,(R.id.program_same_gv_item_iv), item.getProductPicLink());
        helper.setText(R.id.program_same_gv_item_title,item.getProductMainTitle());
    }
}
