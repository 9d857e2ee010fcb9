/*
 * Shows SearchChannelHistory records as grid cells titled with each record's channel text. Callers
 * can swap in a history list or a hot list, and each is cut to its own maximum before it reaches
 * the inherited setDatas.
 */
package com.solvirix.tds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solvirix.tds.R;
import com.solvirix.tds.db.SearchChannelHistory;

import java.util.List;

/**
 * 搜索界面channel Adapter
 */
public class SearchChannelHistoryAdapter extends CommonAdapter<SearchChannelHistory> {
	private static final int ITEM_LAYOUT_ID = R.layout.search_channel_hot_gridview_item;
	private static final int tilte_id = R.id.search_main_gv_item_title;
	public SearchChannelHistoryAdapter(Context context, List<SearchChannelHistory> mDatas) {
		super(context, mDatas, ITEM_LAYOUT_ID);
	}
	@Override
	public void convert(ViewHolder helper, SearchChannelHistory item,
			int position, View convertView, ViewGroup parent) {
		helper.setText(tilte_id, item.getChannelText());
	}
	public void setHistoryDatas(List<SearchChannelHistory> mDatas){
		// Only the first 9 entries are kept, so a list of 15 keeps indices 0 to 8. subList gives a
		// view on the caller's list, not a copy, and null passes straight through.
		if(mDatas!=null&&mDatas.size()>9){
			mDatas = mDatas.subList(0, 9);//历史纪录显示最前9个；
		}
		super.setDatas(mDatas);
	}

	public void setHotDatas(List<SearchChannelHistory> mDatas){
		// Hot entries are capped at 12 instead of 9.
		if(mDatas!=null&&mDatas.size()>12){
			mDatas = mDatas.subList(0, 12);
		}
		super.setDatas(mDatas);
	}
	
}
