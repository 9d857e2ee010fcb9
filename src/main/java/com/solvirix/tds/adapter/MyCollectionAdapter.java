/*
 * List adapter for collected goods. Each row shows the item's picture, its ad name and a collect
 * button, and the button carries its item as the tag for the caller's listener.
 */
package com.solvirix.tds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvirix.tds.R;
import com.solvirix.tds.entitys.GoodsInfo;

import java.util.List;

public class MyCollectionAdapter extends CommonAdapter<GoodsInfo.GoodsDetailInfo> {
    private static final int itemLayoutId = R.layout.collection_listview_item;
    private View.OnClickListener collectListener;

    public MyCollectionAdapter(Context context, List<GoodsInfo.GoodsDetailInfo> objects, View.OnClickListener collectListener) {
        super(context, objects, itemLayoutId);
        this.collectListener = collectListener;
        initDisplayImageOptions(R.drawable.default_image_goods_bg, R.drawable.default_error, true);
    }

    @Override
    public void convert(ViewHolder helper, GoodsInfo.GoodsDetailInfo item, int position, View convertView, ViewGroup parent) {
        helper.setImageByUrl(options,(R.id.my_collect_lv_item_logo), item.getProductPicLink());
        TextView title = (TextView) helper.getView(R.id.my_collect_lv_item_title);
        ImageView collectImg = (ImageView) helper.getView(R.id.my_collect_lv_item_collect_img);
        RelativeLayout collect = (RelativeLayout) helper.getView(R.id.my_collect_lv_item_collect);
        // The title comes from the ad name, not from the product title that the other goods lists
        // use.
        title.setText(item.getAdName());
        // Set on every row, so a recycled view always shows the collect image.
        collectImg.setImageResource(R.drawable.collect_bt);
        collect.setTag(item);
        // With a null listener the button gets no handler here, and a recycled row keeps whatever
        // handler it had.
        if (collectListener != null) {
            collect.setOnClickListener(collectListener);
        }
    }
}
