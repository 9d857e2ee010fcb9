/*
 * Holds one page of a channel listing as a four-level tree of plain mutable beans: the outer
 * object carries paging counters and a list of parent groups, each group holds child channels, and
 * each child channel holds its programme entries. Nothing here computes or validates; every value
 * is put in by a setter and read back unchanged by the matching getter. No constructors are
 * declared, so each level, including the static nested classes, gets an implicit public
 * no-argument constructor and can be built without an enclosing instance. Fields not set keep Java
 * defaults: 0 for the counters and systemTime, false for the flags, null for strings and lists.
 */
package com.solvirix.tds.entitys;

import java.util.List;

public class LiveChannelEpgInfo {

	/**
	 * The four paging counters are independent ints; no code ties currentPage to totalPage or
	 * totalrecords to pageSize, so a page 3 of 0 or a negative size is stored as given.
	 */
	private int totalPage;
	private int currentPage;
	private int totalrecords;
	private int pageSize;
	/**
	 * Kept as a long, so a value beyond int range fits; the code attaches no unit to it.
	 */
	private long systemTime;
	private String type;
	private String channelType;
	/**
	 * Null until setList is called; code walking the tree must check it before iterating, and the
	 * same holds for channels and epgs further down.
	 */
	private List<ParentChannel> list;
	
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
	/**
	 * Stores the caller's list itself rather than a copy, so later changes to that list, and
	 * changes made through getList, show up on both sides.
	 */
	public void setList(List<ParentChannel> list) {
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
	public List<ParentChannel> getList() {
		return list;
	}

	/**
	 * One group in the listing; its channels list is the second level of the tree.
	 */
	public static class ParentChannel{
		private String type;
		private String zh_name;
		private List<ChildChannel> channels;
		
		public void setType(String type) {
			this.type = type;
		}
		/**
		 * Under JavaBeans naming this setter and getZh_name give a property named zh_name with the
		 * underscore kept; renaming either method changes what reflection-based tools see.
		 */
		public void setZh_name(String zh_name) {
			this.zh_name = zh_name;
		}
		public void setChannels(List<ChildChannel> channels) {
			this.channels = channels;
		}
		public String getType() {
			return type;
		}
		public String getZh_name() {
			return zh_name;
		}
		public List<ChildChannel> getChannels() {
			return channels;
		}
		
		/**
		 * A single channel inside a group; besides its own names and icon it carries the epgs
		 * list, the third level.
		 */
		public static class ChildChannel{
			private String channelId;
			private String zh_name;
			private String en_name;
			private String icon;
			private String city;
			private String type;

			/**
			 * Distinct from type: both are free strings set independently, and nothing keeps them
			 * consistent.
			 */
			private String channelTypes;
			private String title;
			/**
			 * Null until setEpgs is called; an empty list simply means the channel has no entries.
			 */
			private List<Epg> epgs;
	    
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
			public void setCity(String city) {
				this.city = city;
			}
			public void setType(String type) {
				this.type = type;
			}
			public void setChannelTypes(String channelTypes) {
				this.channelTypes = channelTypes;
			}
			public void setTitle(String title) {
				this.title = title;
			}
			public void setEpgs(List<Epg> epgs) {
				this.epgs = epgs;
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
			public String getCity() {
				return city;
			}
			public String getType() {
				return type;
			}
			public String getChannelTypes() {
				return channelTypes;
			}
			public String getTitle() {
				return title;
			}
			public List<Epg> getEpgs() {
				return epgs;
			}

			/**
			 * One programme entry at the bottom of the tree, with every field a string apart from
			 * bpic and the two flags; times, counts and percentage stay text, so any arithmetic on
			 * them needs parsing by the caller.
			 */
			public static class Epg{
				private String actor;
				private String adId;
				private String adImgUrl;
				private String adSearchName;
				private String adTbTit;
				private String adType;
				private String adUrl;
				private String amout;
				/**
				 * Declared as Object, unlike the other picture fields, so it can hold a value of
				 * any type; code reading it must check its runtime type before casting.
				 */
				private Object bpic;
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
				 * Two independent flags; nothing prevents both being true, or both false, for the
				 * same entry.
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
				public void setStartTime(String startTime) {
					this.startTime = startTime;
				}
				public void setEndTime(String endTime) {
					this.endTime = endTime;
				}
				public void setPercentage(String percentage) {
					this.percentage = percentage;
				}
				public void setIntervalTime(String intervalTime) {
					this.intervalTime = intervalTime;
				}
				public void setEnglishName(String englishName) {
					this.englishName = englishName;
				}
				public void setChaneseName(String chaneseName) {
					this.chaneseName = chaneseName;
				}
				public void setImageLink(String imageLink) {
					this.imageLink = imageLink;
				}
				public void setIcon(String icon) {
					this.icon = icon;
				}
				public void setPlayCount(String playCount) {
					this.playCount = playCount;
				}
				public void setTodayDate(String todayDate) {
					this.todayDate = todayDate;
				}
				public void setIcon2(String icon2) {
					this.icon2 = icon2;
				}
				public void setLpic(String lpic) {
					this.lpic = lpic;
				}
				/**
				 * Accepts any object, including null, and stores it with no conversion.
				 */
				public void setBpic(Object bpic) {
					this.bpic = bpic;
				}
				public void setMpic(String mpic) {
					this.mpic = mpic;
				}
				public void setAdId(String adId) {
					this.adId = adId;
				}
				public void setAdUrl(String adUrl) {
					this.adUrl = adUrl;
				}
				public void setAdImgUrl(String adImgUrl) {
					this.adImgUrl = adImgUrl;
				}
				public void setAdType(String adType) {
					this.adType = adType;
				}
				public void setAdTbTit(String adTbTit) {
					this.adTbTit = adTbTit;
				}
				public void setAdSearchName(String adSearchName) {
					this.adSearchName = adSearchName;
				}
				public void setAmout(String amout) {
					this.amout = amout;
				}
				public void setTb_list_url(String tb_list_url) {
					this.tb_list_url = tb_list_url;
				}
				public void setIs_del(String is_del) {
					this.is_del = is_del;
				}
				public void setVideo_url(String video_url) {
					this.video_url = video_url;
				}
				public void setTitle(String title) {
					this.title = title;
				}
				public void setClassId(String classId) {
					this.classId = classId;
				}
				public void setVideoId(String videoId) {
					this.videoId = videoId;
				}
				public void setDirector(String director) {
					this.director = director;
				}
				public void setActor(String actor) {
					this.actor = actor;
				}
				public void setDesc(String desc) {
					this.desc = desc;
				}
				public void setOriTitle(String oriTitle) {
					this.oriTitle = oriTitle;
				}
				public void setNow(boolean now) {
					this.now = now;
				}
				public void setNext(boolean next) {
					this.next = next;
				}
				public String getStartTime() {
					return startTime;
				}
				public String getEndTime() {
					return endTime;
				}
				public String getPercentage() {
					return percentage;
				}
				public String getIntervalTime() {
					return intervalTime;
				}
				public String getEnglishName() {
					return englishName;
				}
				public String getChaneseName() {
					return chaneseName;
				}
				public String getImageLink() {
					return imageLink;
				}
				public String getIcon() {
					return icon;
				}
				public String getPlayCount() {
					return playCount;
				}
				public String getTodayDate() {
					return todayDate;
				}
				public String getIcon2() {
					return icon2;
				}
				public String getLpic() {
					return lpic;
				}
				public Object getBpic() {
					return bpic;
				}
				public String getMpic() {
					return mpic;
				}
				public String getAdId() {
					return adId;
				}
				public String getAdUrl() {
					return adUrl;
				}
				public String getAdImgUrl() {
					return adImgUrl;
				}
				public String getAdType() {
					return adType;
				}
				public String getAdTbTit() {
					return adTbTit;
				}
				public String getAdSearchName() {
					return adSearchName;
				}
				public String getAmout() {
					return amout;
				}
				public String getTb_list_url() {
					return tb_list_url;
				}
				public String getIs_del() {
					return is_del;
				}
				public String getVideo_url() {
					return video_url;
				}
				public String getTitle() {
					return title;
				}
				public String getClassId() {
					return classId;
				}
				public String getVideoId() {
					return videoId;
				}
				public String getDirector() {
					return director;
				}
				public String getActor() {
					return actor;
				}
				public String getDesc() {
					return desc;
				}
				public String getOriTitle() {
					return oriTitle;
				}
				/**
				 * Boolean getters use the is prefix, so bean introspection reports properties
				 * named now and next.
				 */
				public boolean isNow() {
					return now;
				}
				public boolean isNext() {
					return next;
				}
				
			}
		}
	}
}
