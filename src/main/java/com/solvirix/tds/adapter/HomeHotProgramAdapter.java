/*
 * List adapter for home recommendations. Each row shows the item's image, loaded with the home
 * placeholder, and a category label chosen from its type code.
 */
package com.solvirix.tds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.solvirix.tds.R;
import com.solvirix.tds.entitys.HomeRecommendInfo;
import com.solvirix.tds.util.ImageLoaderConfigUtil;

import java.util.List;

public class HomeHotProgramAdapter extends CommonAdapter<HomeRecommendInfo.HomeRecommendDetail> {
    private String VIDEO = "精彩影视";
    private String ACTIVITYS = "热门活动";
    private String SHAPPING = "互动商城";
    private DisplayImageOptions options ;
    private static final int ITEM_LAYOUT_ID = R.layout.home_fragment_listview_item;

    public HomeHotProgramAdapter(Context context, List<HomeRecommendInfo.HomeRecommendDetail> objects) {
        super(context, objects, ITEM_LAYOUT_ID);
        // Builds its own display options here instead of through initDisplayImageOptions, so home
        // rows use default_image_home_bg as the placeholder.
        options = ImageLoaderConfigUtil.configurationOption(R.drawable.default_image_home_bg,R.drawable.default_error,true);
    }

    @Override
    public void convert(ViewHolder helper, HomeRecommendInfo.HomeRecommendDetail item, int position, View convertView, ViewGroup parent) {
        helper.setImageByUrl(options,R.id.home_fragment_listview_item_iv,item.getImageLink());
        helper.setText(R.id.home_fragment_listview_item_type_tv, getType(item.getType()));
    }

    /**
     * Maps "1" to VIDEO, "2" to ACTIVITYS and "3" to SHAPPING. A null type or any other code, e.g.
     * "4", falls back to ACTIVITYS.
     */
    private String getType(String type) {
        String typeStr = "";
        if (type != null && "1".equals(type)) {
            typeStr = VIDEO;
        } else if (type != null && "2".equals(type)) {
            typeStr = ACTIVITYS;
        } else if (type != null && "3".equals(type)) {
            typeStr = SHAPPING;
        } else {
            typeStr = ACTIVITYS;
        }
        return typeStr;
    }
}
