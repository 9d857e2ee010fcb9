/*
 * Carries one page of goods entries together with its paging counters: page size, total pages,
 * current page and total record count. Every field is filled only through its setter; nothing is
 * derived, checked or converted here. The nested GoodsDetailInfo describes a single entry, mixing
 * ad fields with product fields such as links, titles and search data.
 */
package com.solvirix.tds.entitys;

import java.util.List;

public class GoodsInfo {

    /**
     * Paging counters are stored exactly as given; no relation between them, such as totalPage
     * against totalrecords, is enforced.
     */
    private int pageSize;
    private int totalPage;
    private int currentPage;
    private int totalrecords;
    /**
     * Null until setList is called; getList returns this same reference, so changes a caller makes
     * to the returned list are seen here.
     */
    private List<GoodsDetailInfo> list;

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setTotalrecords(int totalrecords) {
        this.totalrecords = totalrecords;
    }

    public void setList(List<GoodsDetailInfo> list) {
        this.list = list;
    }

    public int getPageSize() {
        return pageSize;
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

    public List<GoodsDetailInfo> getList() {
        return list;
    }

    /**
     * One goods entry. Only status and itemId are ints; every other value, including amout,
     * isEffective and startTime, is kept as raw text and never parsed in this class.
     */
    public static class GoodsDetailInfo {

        private String adId;
        private String adName;
        private String content;
        private String productPicLink;
        /**
         * Kept as a bare int with no range check; its meaning is left to callers.
         */
        private int status;
        private int itemId;
        private String productDetailLink;
        private String productMainTitle;
        /**
         * Held as a String, so callers must parse it before doing arithmetic.
         */
        private String amout;
        private String productSearchName;
        private String productSearchResults;
        /**
         * Text rather than boolean; any value the setter receives is stored unchanged.
         */
        private String isEffective;
        /**
         * Stored as text; no date format is applied or checked here.
         */
        private String startTime;
        private String adVideoLinkCode;

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public void setAdName(String adName) {
            this.adName = adName;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setProductPicLink(String productPicLink) {
            this.productPicLink = productPicLink;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public void setProductDetailLink(String productDetailLink) {
            this.productDetailLink = productDetailLink;
        }

        public void setProductMainTitle(String productMainTitle) {
            this.productMainTitle = productMainTitle;
        }

        public void setAmout(String amout) {
            this.amout = amout;
        }

        public void setProductSearchName(String productSearchName) {
            this.productSearchName = productSearchName;
        }

        public void setProductSearchResults(String productSearchResults) {
            this.productSearchResults = productSearchResults;
        }

        public void setIsEffective(String isEffective) {
            this.isEffective = isEffective;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setAdVideoLinkCode(String adVideoLinkCode) {
            this.adVideoLinkCode = adVideoLinkCode;
        }

        public String getAdId() {
            return adId;
        }

        public String getAdName() {
            return adName;
        }

        public String getContent() {
            return content;
        }

        public String getProductPicLink() {
            return productPicLink;
        }

        public int getStatus() {
            return status;
        }

        public int getItemId() {
            return itemId;
        }

        public String getProductDetailLink() {
            return productDetailLink;
        }

        public String getProductMainTitle() {
            return productMainTitle;
        }

        public String getAmout() {
            return amout;
        }

        public String getProductSearchName() {
            return productSearchName;
        }

        public String getProductSearchResults() {
            return productSearchResults;
        }

        public String getIsEffective() {
            return isEffective;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getAdVideoLinkCode() {
            return adVideoLinkCode;
        }
    }
}
