/*
 * Binds channel detail entries to rows showing the channelZh text and an icon. The icon is loaded
 * from the entry's icon URL through ImageLoaderConfigUtil with the inherited display options, or
 * is the bundled default drawable when no URL is given.
 */
package com.solvirix.tds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvirix.tds.R;
import com.solvirix.tds.entitys.ChannelClassification;
import com.solvirix.tds.util.ImageLoaderConfigUtil;
import com.solvirix.tds.util.StringUtils;

import java.util.List;

/**
 * 电视桌面频道列表适配器
 */
public class SecondGradeScreeningAdapter extends CommonArrayAdapter<ChannelClassification.ChannelResponseBody.ChannelInfo.ChannelDetailInfo> {
    private static final int RESOURCE = R.layout.second_grade_item;

    public SecondGradeScreeningAdapter(Context context,
                                       List<ChannelClassification.ChannelResponseBody.ChannelInfo.ChannelDetailInfo> objects) {
        super(context, RESOURCE, objects);
        // Display options are set up with the same default icon before any row binds, since
        // convert passes options to the image loader.
        initDisplayImageOptions(R.drawable.onlive_defualt_icon, false);
    }

    @Override
    public void convert(ViewHolder helper, ChannelClassification.ChannelResponseBody.ChannelInfo.ChannelDetailInfo item, int position, View convertView, ViewGroup parent) {
        ImageView liveChannelImg = (ImageView) helper.getView(R.id.second_grade_img);
        TextView view = (TextView) helper.getView(R.id.second_grade_tv);
        String videoTitle = item.getChannelZh();
        if (!StringUtils.isEmpty(videoTitle)) {
            helper.setText(R.id.second_grade_tv, videoTitle);
        } else {
            // An empty title still writes empty text, so a reused row never shows the previous
            // channel's name.
            helper.setText(R.id.second_grade_tv, "");
        }
        // The image view is made visible on every bind, so its state never depends on the row it
        // was reused from.
        liveChannelImg.setVisibility(View.VISIBLE);
        // With no icon URL the default drawable is set directly and the loader is skipped.
        if (StringUtils.isEmpty(item.getIcon())) {
            helper.setImageResource(R.id.second_grade_img, R.drawable.onlive_defualt_icon);
        } else {
            ImageLoaderConfigUtil.loadingImage(options, item.getIcon(), liveChannelImg);
        }
    }
}
