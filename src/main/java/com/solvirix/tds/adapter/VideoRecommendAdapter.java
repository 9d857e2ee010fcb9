/*
 * Shows VideoDetailsInfo items as grid cells with their title and an image loaded from the item's
 * image link.
 */
package com.solvirix.tds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solvirix.tds.R;
import com.solvirix.tds.entitys.VideoDetailsInfo;

import java.util.List;

/**
 * 视频推荐适配器
 */
public class VideoRecommendAdapter extends CommonAdapter<VideoDetailsInfo> {
    private static final int itemLayoutId = R.layout.video_recommend_gv_item;
    public VideoRecommendAdapter(Context context,
                                 List<VideoDetailsInfo> mDatas) {
        super(context, mDatas, itemLayoutId);
        // Image options use default_image_goods_bg for both drawable arguments. They are built
        // once here and reused by setImageByUrl for every cell.
        initDisplayImageOptions(R.drawable.default_image_goods_bg,
                R.drawable.default_image_goods_bg, false);
    }

    @Override
    public void convert(ViewHolder helper, VideoDetailsInfo item,
                        int position, View convertView, ViewGroup parent) {
        helper.setText(R.id.video_recommend_gv_item_title, item.getTitle());
        helper.setImageByUrl(options,R.id.video_recommend_gv_item_iv, item.getImageLink());
    }

}
