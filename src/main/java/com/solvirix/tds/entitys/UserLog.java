/*
 * Holds one batch of user actions: a mac, token and page string shared by the batch, plus a list
 * of entries each with action, time and exp strings. Plain beans with no checks; the list is
 * stored and returned by reference, and is null until set.
 */
package com.solvirix.tds.entitys;

import java.util.List;

public class UserLog {
	private String mac;
	private String token;
	private String page;
	private List<ListEntity> list;

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setList(List<ListEntity> list) {
		this.list = list;
	}

	public String getMac() {
		return mac;
	}

	public String getToken() {
		return token;
	}

	public String getPage() {
		return page;
	}

	public List<ListEntity> getList() {
		return list;
	}

	public static class ListEntity {
		private String action;
		private String time;
		private String exp;

		public void setAction(String action) {
			this.action = action;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public void setExp(String exp) {
			this.exp = exp;
		}

		public String getAction() {
			return action;
		}

		public String getTime() {
			return time;
		}

		public String getExp() {
			return exp;
		}
	}
}
