/*
 * List adapter for a programme schedule. Each row shows a show's start time and title, and the one
 * row whose position equals todayEpg is drawn green with its now-playing icon shown.
 */
package com.solvirix.tds.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvirix.tds.R;
import com.solvirix.tds.entitys.ProgramCurrentEpgInfo;

import java.util.List;

/**
 * 元素是每期节目的日期、内容
 */
public class EPGDateAdapter extends CommonArrayAdapter<ProgramCurrentEpgInfo.ShowInfo> {
    /**
     * -1 matches no position, so no row is highlighted until setTodayEpg is called.
     */
    private int todayEpg = -1;

    public EPGDateAdapter(Context context, int res, List<ProgramCurrentEpgInfo.ShowInfo> data) {
        super(context, res, data);
    }

    public void setTodayEpg(int todayEpg) {
        this.todayEpg = todayEpg;
        // Redraws every row so the old highlight goes away and the new one appears.
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder helper, ProgramCurrentEpgInfo.ShowInfo item, int position, View convertView, ViewGroup parent) {
        TextView programLiveTime = (TextView) helper.getView(R.id.program_live_time);
        TextView programLiveContent = (TextView) helper.getView(R.id.program_live_content);
        ImageView programLiveCurrentPlayImg = (ImageView) helper.getView(R.id.program_live_current_play_Img);
        helper.setText(R.id.program_live_time, item.getStartTime());
        helper.setText(R.id.program_live_content, item.getTitle());
        // Both branches set the colours and the icon, because a recycled row may still carry the
        // highlight of the row it showed before.
        if (todayEpg == position) {
            programLiveContent.setTextColor(Color.parseColor("#4eb512"));
            programLiveTime.setTextColor(Color.parseColor("#4eb512"));
            programLiveCurrentPlayImg.setVisibility(View.VISIBLE);
        } else {
            programLiveContent.setTextColor(Color.parseColor("#000000"));
            programLiveTime.setTextColor(Color.parseColor("#000000"));
            programLiveCurrentPlayImg.setVisibility(View.GONE);
        }
    }

}
