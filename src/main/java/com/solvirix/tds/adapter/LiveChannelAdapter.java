/*
 * List adapter for live channels. Each row shows the channel name, up to two schedule entries with
 * their titles and start times, and the channel icon. The type string decides the icon: for
 * "PLACE" it is hidden, and otherwise the channel's icon is loaded, or the default icon is shown
 * when the channel has none. Rows are cleared before they are filled, so a recycled view shows
 * nothing left over from another channel.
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

public class LiveChannelAdapter extends CommonArrayAdapter<ChannelClassification.ChannelResponseBody.ChannelInfo.ChannelDetailInfo> {

    private static final int RESOURCE = R.layout.live_channel_list_item;
    /**
     * Only compared with "PLACE"; any other value, including null, keeps the icon visible.
     */
    private String type;

    public LiveChannelAdapter(Context context, List<ChannelClassification.ChannelResponseBody.ChannelInfo.ChannelDetailInfo> data, String startWhichLive) {
        super(context, RESOURCE, data);
        type = startWhichLive;
        initDisplayImageOptions(R.drawable.onlive_defualt_icon, false);
    }

    public void setIsLocalPlace(String startWhichLive) {
        // Does not notify the list, so the new type shows only when rows are next drawn.
        type = startWhichLive;
    }

    @Override
    public void convert(ViewHolder helper, ChannelClassification.ChannelResponseBody.ChannelInfo.ChannelDetailInfo item, int position, View convertView, ViewGroup parent) {
        ImageView liveChannelImg = (ImageView) helper.getView(R.id.live_channel_img);
        TextView programName = (TextView) helper.getView(R.id.live_program_name_tv);
        // A recycled row still shows the texts of the channel it held, so each is cleared before
        // the ones this channel has are set.
        helper.setText(R.id.live_program_name_tv, "").setText(R.id.live_program_episode_tv, "").setText(R.id.live_program_times_tv, "")
                .setText(R.id.live_program_episode_two_tv, "").setText(R.id.live_program_times_two_tv, "");
        String videoTitle = item.getChannelZh();
        if (!StringUtils.isEmpty(videoTitle)) {
            helper.setText(R.id.live_program_name_tv, item.getChannelZh());
        }
        List<ChannelClassification.ChannelResponseBody.ChannelInfo.ChannelDetailInfo.EpgClassify> epgList = item.getEpgs();
        // Caps the count at two. E.g. five entries fill both slots, one entry fills only the
        // first, and none leaves both blank.
        int leng = epgList.size();
        if (leng >= 2) {
            leng = 2;
        }
        for (int i = 0; i < leng; i++) {
            if (i == 0) {
                // An empty title or start time leaves that slot blank, as it was cleared above.
                if (!StringUtils.isEmpty(epgList.get(0).getTitle())) {
                    helper.setText(R.id.live_program_episode_tv, epgList.get(0).getTitle());
                }
                if (!StringUtils.isEmpty(epgList.get(0).getStartTime())) {
                    helper.setText(R.id.live_program_times_tv, epgList.get(0).getStartTime());
                }

            } else if (i == 1) {
                if (!StringUtils.isEmpty(epgList.get(1).getTitle())) {
                    helper.setText(R.id.live_program_episode_two_tv, epgList.get(1).getTitle());
                }
                if (!StringUtils.isEmpty(epgList.get(1).getStartTime())) {
                    helper.setText(R.id.live_program_times_two_tv, epgList.get(1).getStartTime());
                }
            }
        }
        //加载图片

        if ("PLACE".equals(type)) {
            liveChannelImg.setVisibility(View.GONE);
        } else {
            liveChannelImg.setVisibility(View.VISIBLE);
            // An empty icon link shows the default icon directly. Otherwise the icon loads through
            // the image loader with the options set in the constructor.
            if (StringUtils.isEmpty(item.getIcon())) {
                helper.setImageResource(R.id.live_channel_img, R.drawable.onlive_defualt_icon);
            } else {
                ImageLoaderConfigUtil.loadingImage(options, item.getIcon(), liveChannelImg);
            }
        }

    }
}
