/*
 * Binds a list of plain strings to grid cells built from the program_star_gv_item layout, writing
 * each string as the cell's name text through the inherited ViewHolder.
 */
package com.solvirix.tds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solvirix.tds.R;

import java.util.List;

/**
 * 节目单明星Adapter
 */
public class ProgramStarAdapter extends CommonAdapter<String> {
	private static final int itemLayoutId = R.layout.program_star_gv_item;
	public ProgramStarAdapter(Context context, List<String> mDatas) {
		super(context, mDatas, itemLayoutId);
	}
	@Override
	public void convert(ViewHolder helper, String item, int position,
			View convertView, ViewGroup parent) {
		helper.setText(R.id.program_star_name_tv, item);
	}
}
