/*
 * Groups the callback interfaces used to hand results back to callers: request results,
 * verification and registration replies, EPG data, grid refresh state and user info updates.
 */
package com.solvirix.tds.inter;

import com.solvirix.tds.entitys.LiveChannelEpgInfo;
import com.solvirix.tds.entitys.ProgramCurrentEpgInfo;
import com.solvirix.tds.entitys.User;

public class Inter {
	/**
	 * Generic result callback; the fragment passes it to AsyncGetTask and gets the parsed object
	 * in onSuccess, or a message and possibly null exception in onError, which it also calls
	 * itself with "fail" on an empty list.
	 */
	public interface OnBack<T> {
		public void onSuccess(T item);
		
		public void onError(String msg,Exception e);
	}
	
	public interface OnGetVerifyResult{
		public void back(String info);
	}
	
	public interface OnRegisterResult{
		public void back(String info);
	}
	
	public interface OnCurrentChannelEpgInter{
		public void back(ProgramCurrentEpgInfo info);
	}
	
	public interface OnChannelClassifyEpgInter{
		public void back(LiveChannelEpgInfo info ,long id);
	}
	
	public interface GridViewRefreshListener {
		public void setRefreshGridViewLoading(boolean status);
		public void onRefreshGridViewBack(int total_size);
		public void onRefreshGridViewLoad();
	}
	
	/**
	 * 用户信息界面回调接口
	 */
	public interface UserInfoSetCallback {
		public void updateUserInfo(User user);

	}
}
