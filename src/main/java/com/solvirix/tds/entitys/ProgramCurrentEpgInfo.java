/*
 * Holds one page of programme entries as a flat list under the same paging header the channel
 * listing bean uses: channelType, page counters, systemTime and type. Each ShowInfo is a mutable
 * bean with a setter and getter per field and no logic, so values come back exactly as stored.
 * ShowInfo has the same fields as the bottom-level programme entry of the channel tree, except
 * that bpic is a String here. Unset fields keep Java defaults, so a missing counter reads as 0 and
 * a missing list as null.
 */
package com.solvirix.tds.entitys;

import java.util.List;

public class ProgramCurrentEpgInfo {

	private String channelType;
	/**
	 * As in the other listing beans, the counters are unchecked ints; a currentPage above
	 * totalPage or a negative pageSize is stored as given.
	 */
	private int currentPage;
	private int pageSize;
	/**
	 * A long holding whatever value the producer sets; the code gives it no unit or time zone.
	 */
	private long systemTime;
	private int totalPage;
	private int totalrecords;
	private String type;
	/**
	 * Flat list of entries with no channel grouping between header and entries, unlike the tree in
	 * the channel listing bean; null until setList is called.
	 */
	private List<ShowInfo> list;
	
	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public void setSystemTime(long systemTime) {
		this.systemTime = systemTime;
	}
	
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	public void setTotalrecords(int totalrecords) {
		this.totalrecords = totalrecords;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * Keeps a reference to the given list, not a copy; changes through the caller's reference or
	 * through getList affect the same object.
	 */
	public void setList(List<ShowInfo> list) {
		this.list = list;
	}
	public String getChannelType() {
		return channelType;
	}
	public int getCurrentPage() {
		return currentPage;
	}
	public int getPageSize() {
		return pageSize;
	}
	public long getSystemTime() {
		return systemTime;
	}
	
	public int getTotalPage() {
		return totalPage;
	}
	public int getTotalrecords() {
		return totalrecords;
	}
	public String getType() {
		return type;
	}
	public List<ShowInfo> getList() {
		return list;
	}

	/**
	 * One programme entry. Every field except the two booleans is a string, including times,
	 * counts and percentage, so comparing or summing them needs parsing by the caller.
	 */
	public static class ShowInfo{
		private String actor;
		private String adId;
		private String adImgUrl;
		private String adSearchName;
		private String adTbTit;
		private String adType;
		private String adUrl;
		private String amout;
		/**
		 * A String here, whereas the matching field in the channel tree's entry is Object; copying
		 * values between the two beans needs a type check on this one field.
		 */
		private String bpic;
		private String chaneseName;
		private String classId;
		private String desc;
		private String director;
		private String endTime;
		private String englishName;
		private String icon;
		private String icon2;
		private String imageLink;
		private String intervalTime;
		private String is_del;
		private String lpic;
		private String mpic;
		/**
		 * next and now are set independently; no code stops both from being true.
		 */
		private boolean next;
		private boolean now;
		private String oriTitle;
		private String percentage;
		private String playCount;
		private String startTime;
		private String tb_list_url;
		private String title;
		private String todayDate;
		private String videoId;
		private String video_url;

		
		public void setActor(String actor) {
			this.actor = actor;
		}

		public void setAdId(String adId) {
			this.adId = adId;
		}

		public void setAdImgUrl(String adImgUrl) {
			this.adImgUrl = adImgUrl;
		}

		public void setAdSearchName(String adSearchName) {
			this.adSearchName = adSearchName;
		}

		public void setAdTbTit(String adTbTit) {
			this.adTbTit = adTbTit;
		}

		public void setAdType(String adType) {
			this.adType = adType;
		}

		public void setAdUrl(String adUrl) {
			this.adUrl = adUrl;
		}

		public void setAmout(String amout) {
			this.amout = amout;
		}
		
		/**
		 * Only accepts a String; a value of another type must be converted before it is stored.
		 */
		public void setBpic(String bpic) {
			this.bpic = bpic;
		}

		public void setChaneseName(String chaneseName) {
			this.chaneseName = chaneseName;
		}

		public void setClassId(String classId) {
			this.classId = classId;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public void setDirector(String director) {
			this.director = director;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		public void setEnglishName(String englishName) {
			this.englishName = englishName;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public void setIcon2(String icon2) {
			this.icon2 = icon2;
		}

		public void setImageLink(String imageLink) {
			this.imageLink = imageLink;
		}

		public void setIntervalTime(String intervalTime) {
			this.intervalTime = intervalTime;
		}

		public void setIs_del(String is_del) {
			this.is_del = is_del;
		}

		public void setLpic(String lpic) {
			this.lpic = lpic;
		}

		public void setMpic(String mpic) {
			this.mpic = mpic;
		}

		/**
		 * Takes a primitive boolean, so an absent value cannot be stored; the field stays false
		 * until set.
		 */
		public void setNext(boolean next) {
			this.next = next;
		}

		public void setNow(boolean now) {
			this.now = now;
		}

		public void setOriTitle(String oriTitle) {
			this.oriTitle = oriTitle;
		}

		public void setPercentage(String percentage) {
			this.percentage = percentage;
		}

		public void setPlayCount(String playCount) {
			this.playCount = playCount;
		}

		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}

		/**
		 * The bean property derived from this pair keeps the underscore, tb_list_url; renaming the
		 * method changes that name.
		 */
		public void setTb_list_url(String tb_list_url) {
			this.tb_list_url = tb_list_url;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTodayDate(String todayDate) {
			this.todayDate = todayDate;
		}

		public void setVideoId(String videoId) {
			this.videoId = videoId;
		}

		public void setVideo_url(String video_url) {
			this.video_url = video_url;
		}

		public String getActor() {
			return actor;
		}

		public String getAdId() {
			return adId;
		}

		public String getAdImgUrl() {
			return adImgUrl;
		}

		public String getAdSearchName() {
			return adSearchName;
		}

		public String getAdTbTit() {
			return adTbTit;
		}

		public String getAdType() {
			return adType;
		}

		public String getAdUrl() {
			return adUrl;
		}

		public String getAmout() {
			return amout;
		}
		
		public String getBpic() {
			return bpic;
		}

		public String getChaneseName() {
			return chaneseName;
		}

		public String getClassId() {
			return classId;
		}

		public String getDesc() {
			return desc;
		}

		public String getDirector() {
			return director;
		}

		public String getEndTime() {
			return endTime;
		}

		public String getEnglishName() {
			return englishName;
		}

		public String getIcon() {
			return icon;
		}

		public String getIcon2() {
			return icon2;
		}

		public String getImageLink() {
			return imageLink;
		}

		public String getIntervalTime() {
			return intervalTime;
		}

		public String getIs_del() {
			return is_del;
		}

		public String getLpic() {
			return lpic;
		}

		public String getMpic() {
			return mpic;
		}

		/**
		 * Boolean accessors use the is prefix, so bean introspection sees properties named next
		 * and now.
		 */
		public boolean isNext() {
			return next;
		}

		public boolean isNow() {
			return now;
		}

		public String getOriTitle() {
			return oriTitle;
		}

		public String getPercentage() {
			return percentage;
		}

		public String getPlayCount() {
			return playCount;
		}

		public String getStartTime() {
			return startTime;
		}

		public String getTb_list_url() {
			return tb_list_url;
		}

		public String getTitle() {
			return title;
		}

		public String getTodayDate() {
			return todayDate;
		}

		public String getVideoId() {
			return videoId;
		}

		public String getVideo_url() {
			return video_url;
		}

		
	}
}
