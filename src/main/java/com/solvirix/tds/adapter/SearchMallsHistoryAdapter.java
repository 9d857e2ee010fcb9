/*
 * Uses the same cell layout and title view as the channel search adapter, but is fed
 * SearchMallsHistory records whose mall text becomes the title. Hot lists are capped at 12 entries
 * and history lists at 6 before being handed to setDatas.
 */
package com.solvirix.tds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solvirix.tds.R;
import com.solvirix.tds.db.SearchMallsHistory;

import java.util.List;

/**
 *  搜索界面mall 历史纪录 Adapter
 */
public class SearchMallsHistoryAdapter extends CommonAdapter<SearchMallsHistory> {
	private static final int ITEM_LAYOUT_ID = R.layout.search_channel_hot_gridview_item;
	private static final int tilte_id = R.id.search_main_gv_item_title;
	public SearchMallsHistoryAdapter(Context context,List<SearchMallsHistory> mDatas) {
		super(context, mDatas, ITEM_LAYOUT_ID);
	}
	@Override
	public void convert(ViewHolder helper, SearchMallsHistory item,
			int position, View convertView, ViewGroup parent) {
		helper.setText(tilte_id, item.getMallsText());
	}
	public void setHotDatas(List<SearchMallsHistory> mDatas){
		if(mDatas!=null&&mDatas.size()>12){
			mDatas = mDatas.subList(0, 12);
		}
		super.setDatas(mDatas);
	}

	public void setHistoryDatas(List<SearchMallsHistory> mDatas){
		// A 10-entry history keeps indices 0 to 5 as a view on the caller's list. Shorter lists
		// and null go through untouched.
		if(mDatas!=null&&mDatas.size()>6){
			mDatas = mDatas.subList(0, 6);//历史纪录显示最前6个；
		}
		super.setDatas(mDatas);
	}
}
