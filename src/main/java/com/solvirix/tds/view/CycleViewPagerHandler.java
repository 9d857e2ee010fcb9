/*
 * Handler that only keeps the Context passed to its constructor and adds no message handling of
 * its own.
 */
package com.solvirix.tds.view;

import android.content.Context;
import android.os.Handler;

/**
 * 无限轮播ViewPager的消息处理器
 */
public class CycleViewPagerHandler extends Handler
{
	Context context;
	
	public CycleViewPagerHandler(Context context){
		this.context = context;
	}
}
