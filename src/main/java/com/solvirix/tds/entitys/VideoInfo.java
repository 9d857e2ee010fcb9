/*
 * One page of a paged video listing: the page size, total page count and current page number, plus
 * that page's VideoDetailsInfo items.
 */
package com.solvirix.tds.entitys;

import java.util.List;

public class VideoInfo {
    private int pageSize;
    private int totalPage;
    private int currentPage;
    private List<VideoDetailsInfo> list;

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public List<VideoDetailsInfo> getList() {
        return list;
    }
}
