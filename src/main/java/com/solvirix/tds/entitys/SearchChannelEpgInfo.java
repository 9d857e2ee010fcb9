/*
 * Holds one page of channel search results under the common paging header, each result a channel
 * bean carrying its own list of matching schedule entries. The classes are plain setter/getter
 * beans with no logic or validation; lists are stored and returned by reference, and unset fields
 * keep Java defaults.
 */
package com.solvirix.tds.entitys;

import java.util.List;

public class SearchChannelEpgInfo {

	/**
	 * Counters are independent ints with no checks between them; unset ones read as 0.
	 */
	private int totalPage;
	private int currentPage;
	private int totalrecords;
	private int pageSize;
	private long systemTime;
	private String type;
	private String channelType;
	private List<SearchChannelInfo> list;
	
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
	public void setTotalrecords(int totalrecords) {
		this.totalrecords = totalrecords;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public void setSystemTime(long systemTime) {
		this.systemTime = systemTime;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}
	public void setList(List<SearchChannelInfo> list) {
		this.list = list;
	}
	public int getTotalPage() {
		return totalPage;
	}
	public int getCurrentPage() {
		return currentPage;
	}
	public int getTotalrecords() {
		return totalrecords;
	}
	public int getPageSize() {
		return pageSize;
	}
	public long getSystemTime() {
		return systemTime;
	}
	public String getType() {
		return type;
	}
	public String getChannelType() {
		return channelType;
	}
	public List<SearchChannelInfo> getList() {
		return list;
	}

		
	/**
	 * Unlike the channel tree's child channel, this carries icon2 and epglist but no title or
	 * channelTypes.
	 */
	public static class SearchChannelInfo {
		private String channelId;
		private String zh_name;
		private String en_name;
		private String icon;
		private String icon2;
		private String city;
		private String type;
		/**
		 * Null until setEpglist is called; callers iterating it must check for that.
		 */
		private List<SearchEpgInfo> epglist;

		public void setChannelId(String channelId) {
			this.channelId = channelId;
		}

		public void setZh_name(String zh_name) {
			this.zh_name = zh_name;
		}

		public void setEn_name(String en_name) {
			this.en_name = en_name;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public void setIcon2(String icon2) {
			this.icon2 = icon2;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public void setType(String type) {
			this.type = type;
		}

		/**
		 * Stores the given list itself; later changes to it are visible through getEpglist.
		 */
		public void setEpglist(List<SearchEpgInfo> epglist) {
			this.epglist = epglist;
		}

		public String getChannelId() {
			return channelId;
		}

		public String getZh_name() {
			return zh_name;
		}

		public String getEn_name() {
			return en_name;
		}

		public String getIcon() {
			return icon;
		}

		public String getIcon2() {
			return icon2;
		}

		public String getCity() {
			return city;
		}

		public String getType() {
			return type;
		}

		public List<SearchEpgInfo> getEpglist() {
			return epglist;
		}

		/**
		 * A minimal schedule entry: date and time are separate strings, so sorting or comparing
		 * entries in time order means parsing and joining both.
		 */
		public static class SearchEpgInfo {
			/**
			 * Primitive int, so an entry whose id was never set reads as 0 and cannot be told
			 * apart from an id of 0.
			 */
			private int id;
			private String playTitle;
			private String date;
			private String time;

			public void setId(int id) {
				this.id = id;
			}

			public void setPlayTitle(String playTitle) {
				this.playTitle = playTitle;
			}

			public void setDate(String date) {
				this.date = date;
			}

			public void setTime(String time) {
				this.time = time;
			}

			public int getId() {
				return id;
			}

			public String getPlayTitle() {
				return playTitle;
			}

			public String getDate() {
				return date;
			}

			public String getTime() {
				return time;
			}
		}
	}
}
