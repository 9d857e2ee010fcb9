/*
 * Plain row object for one channel search entry; its full constructor takes id, text, date, type
 * and count in the column order SearchChannelHistoryDao reads.
 */
package com.solvirix.tds.db;

/**
 * Entity row kept by SearchChannelHistoryDao, the channel twin of SearchMallsHistory.
 */
public class SearchChannelHistory {

    /**
     * Null until the row is inserted; the DAO then writes back the row id that SQLite assigned.
     */
    private Long id;
    private String channelText;
    /**
     * Boxed types let each field be null, which the DAO stores as SQL NULL and reads back as null.
     */
    private Long date;
    private Integer searchType;
    private Integer searchCount;

    public SearchChannelHistory() {
    }

    public SearchChannelHistory(Long id) {
        this.id = id;
    }

    public SearchChannelHistory(Long id, String channelText, Long date, Integer searchType, Integer searchCount) {
        this.id = id;
        this.channelText = channelText;
        this.date = date;
        this.searchType = searchType;
        this.searchCount = searchCount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChannelText() {
        return channelText;
    }

    public void setChannelText(String channelText) {
        this.channelText = channelText;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public Integer getSearchType() {
        return searchType;
    }

    public void setSearchType(Integer searchType) {
        this.searchType = searchType;
    }

    public Integer getSearchCount() {
        return searchCount;
    }

    public void setSearchCount(Integer searchCount) {
        this.searchCount = searchCount;
    }

}
