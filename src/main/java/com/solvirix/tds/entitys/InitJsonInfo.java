/*
 * Holds the result of the init call: paging counters, a server time, type and channel strings, and
 * a list of TitleURL entries. Each TitleURL is a key, a value and an explanation, all kept as
 * strings. Values are only stored and returned; nothing is looked up, validated or converted.
 */
package com.solvirix.tds.entitys;

import java.util.List;

/**
 * 初始化接口信息
 */
public class InitJsonInfo  {

    private int totalPage;
    private int currentPage;
    private int totalrecords;
    private int pageSize;
    /**
     * A long, unlike the int paging counters, and returned exactly as set.
     */
    private long systemTime;
    private String type;
    private String channelType;
    /**
     * Null until setList is called, and getList hands back this same list.
     */
    private List<TitleURL> list;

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

    public void setList(List<TitleURL> list) {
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

    public List<TitleURL> getList() {
        return list;
    }

    /**
     * One key/value pair plus its explanation text; this class performs no lookup by key.
     */
    public static class TitleURL {

        private String key;
        private String value;
        private String explain;

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setExplain(String explain) {
            this.explain = explain;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public String getExplain() {
            return explain;
        }
    }
}
