/*
 * Holds one mall-search history record: an id, the searched text, a date value, a search type and
 * a search count. Every field is a boxed type, so any of them can be null, and the record is
 * filled either by the constructors or by the setters.
 */
package com.solvirix.tds.db;

public class SearchMallsHistory {

    private Long id;
    private String mallsText;
    private Long date;
    private Integer searchType;
    private Integer searchCount;

    public SearchMallsHistory() {
    }

    /**
     * Sets only the key; every other field stays null until set.
     */
    public SearchMallsHistory(Long id) {
        this.id = id;
    }

    /**
     * Takes every field in declaration order; a caller must pass them in this same order.
     */
    public SearchMallsHistory(Long id, String mallsText, Long date, Integer searchType, Integer searchCount) {
        this.id = id;
        this.mallsText = mallsText;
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

    public String getMallsText() {
        return mallsText;
    }

    public void setMallsText(String mallsText) {
        this.mallsText = mallsText;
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
