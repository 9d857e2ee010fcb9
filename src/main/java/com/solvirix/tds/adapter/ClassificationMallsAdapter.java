/*
 * List adapter that shows each channel ad product as its picture, loaded from its picture link,
 * and its main title, with the goods placeholder and error images.
 */
package com.solvirix.tds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solvirix.tds.R;
import com.solvirix.tds.entitys.ClassificationMallsVideoInfo;

import java.util.List;

public class ClassificationMallsAdapter extends CommonAdapter<ClassificationMallsVideoInfo.ChannelAdProductListEntity> {
    private static final int itemLayoutId = R.layout.classification_malls_item;
    public ClassificationMallsAdapter(Context context, List<ClassificationMallsVideoInfo.ChannelAdProductListEntity> objects) {
        super(context, objects, itemLayoutId);
        initDisplayImageOptions(R.drawable.default_image_goods_bg, R.drawable.default_error, true);
    }

    @Override
    public void convert(ViewHolder helper, ClassificationMallsVideoInfo.ChannelAdProductListEntity item, int position, View convertView, ViewGroup parent) {
        // options comes from the constructor's initDisplayImageOptions call, so the image shows
        // those placeholder and error images while loading or on failure.
        helper.setImageByUrl(options,(R.id.classification_malls_gv_item_iv), item.getProductPicLink());
        helper.setText(R.id.classification_malls_gv_item_title,item.getProductMainTitle());
    }

}
