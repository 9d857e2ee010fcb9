/*
 * Builds a popup with three share rows and a cancel row, as wide as the screen and a third as
 * tall. The constructor inflates the layout, wires the clicks, and sets size, focus, animation, a
 * translucent black background and outside-touch dismissal. show() sets focus and animation again,
 * swaps in a transparent background, and pins the popup to the bottom of the given view's window.
 * A share row click shows a short toast naming that row; the cancel row dismisses the popup.
 */
package com.solvirix.tds.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solvirix.tds.R;
import com.solvirix.tds.util.SystemUtil;

public class SelectSharePopupWindow extends PopupWindow  implements View.OnClickListener  {
	private View view;
	private Context context;
	
	private LinearLayout share_qq_ll, share_weixin_ll, share_weibo_ll;
	private RelativeLayout share_cancle_rl;

	public SelectSharePopupWindow(Activity context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		// The layout is inflated with no parent, so the popup's own width and height set below
		// decide its size.
		view = inflater.inflate(R.layout.alert_share_dialog, null);
		
		share_qq_ll = (LinearLayout) view.findViewById(R.id.share_qq_ll);
		share_weixin_ll = (LinearLayout) view.findViewById(R.id.share_weixin_ll);
		share_weibo_ll = (LinearLayout) view.findViewById(R.id.share_weibo_ll);
		
		share_cancle_rl = (RelativeLayout) view.findViewById(R.id.share_cancle_rl);
		// Cancel gets its own listener that only dismisses, so onClick below handles just the
		// share rows.
		share_cancle_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		share_qq_ll.setOnClickListener(this);
		share_weixin_ll.setOnClickListener(this);
		share_weibo_ll.setOnClickListener(this);
		
		// 设置弹出窗体的View
		this.setContentView(view);
		// 宽为屏幕宽度，高为屏幕高度的三分之一
		int h = SystemUtil.getScreenHeight(context);
		int w = SystemUtil.getScreenWidth(context);
		this.setWidth(w);
		// Example: on a screen 1920 pixels tall the popup is 640 pixels high; integer division
		// drops any remainder.
		this.setHeight(h / 3);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.mypopwindow_anim_style);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 点击弹出框外部时关闭弹出框
		this.setOutsideTouchable(true);

	}
	
	public void show(View view) {
		setFocusable(true);
		// This replaces the constructor's translucent black background, so a popup opened through
		// show() is drawn on a transparent one.
		setBackgroundDrawable(new PaintDrawable(context.getResources().getColor(R.color.transparent)));
		setAnimationStyle(R.style.mypopwindow_anim_style);
		// Only the window that view belongs to is used here. With Gravity.BOTTOM and zero offsets
		// the popup sits at that window's bottom edge, whatever the position of view.
		this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// Rows are told apart by view id; any other id falls to default and does nothing.
		switch (v.getId()) {
		case R.id.share_qq_ll:
			Toast.makeText(context, "on  click  share_qq_ll", Toast.LENGTH_SHORT).show();
			break;
		case R.id.share_weixin_ll:
			Toast.makeText(context, "on  click share_weixin_ll ", Toast.LENGTH_SHORT).show();
			break;
		case R.id.share_weibo_ll:
			Toast.makeText(context, "on  click share_weibo_ll", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
		
	}
}
