/*
 * Shows a cancel/confirm dialog with a description and an optional title, both stored at
 * construction and applied once the layout exists. Cancel always dismisses the dialog. Confirm
 * only runs the caller's listener, so that listener must dismiss the dialog itself if it should
 * close.
 */
package com.solvirix.tds.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solvirix.tds.R;
import com.solvirix.tds.util.StringUtils;

public   class SolvirixDialog extends Dialog {
	private TextView dialogTilteTv;
	private TextView dialogDescTv;
	private TextView dialogCancelTv;
	private TextView dialogConfirmTv;
	private View.OnClickListener onConfirmClickListener;
	private String desc;
	private String tilte;

	public SolvirixDialog(Context context, String tilte, String desc, View.OnClickListener onConfirmClickListener) {
		super(context, R.style.DialogStyle);
		this.tilte = tilte;
		this.desc = desc;
		this.onConfirmClickListener = onConfirmClickListener;
	}

	/**
	 * Uses the default theme and leaves the title null, so the title view keeps the visibility set
	 * in its layout.
	 */
	public SolvirixDialog(Context context, String desc, View.OnClickListener onConfirmClickListener) {
		super(context);
		this.desc = desc;
		this.onConfirmClickListener = onConfirmClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tao_tv_dialog);
		// findView must run first, because initView reads the views it fills in.
		findView();
		initView();
	}

	private void findView() {
		dialogTilteTv = (TextView) findViewById(R.id.tao_tv_dialog_tilte_tv);
		dialogDescTv = (TextView) findViewById(R.id.tao_tv_dialog_desc_tv);
		dialogCancelTv = (TextView) findViewById(R.id.tao_tv_dialog_cancel_btn);
		dialogConfirmTv = (TextView) findViewById(R.id.tao_tv_dialog_ok_btn);
	}

	private void initView() {
		dialogCancelTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
              SolvirixDialog.this.dismiss();
			}
		});
		// A null listener leaves confirm with no handler. A view whose id is not in the layout
		// comes back null and is skipped.
		if (dialogConfirmTv != null && onConfirmClickListener != null) {
			dialogConfirmTv.setOnClickListener(onConfirmClickListener);
		}
		// An empty or null description leaves the layout's own text in place.
		if (dialogDescTv != null && !StringUtils.isEmpty(desc)) {
			dialogDescTv.setText(desc);
		}
		// The title view is shown only when a title is given; otherwise it keeps its layout
		// visibility.
		if (dialogTilteTv != null && !StringUtils.isEmpty(tilte)) {
			dialogTilteTv.setVisibility(View.VISIBLE);
			dialogTilteTv.setText(tilte);
		}
	}
}
