/*
 * Paged goods result holding page counters and three lists of one element type; since the fields
 * have no setters and are set only by reflection, a list missing from the data stays null and must
 * be checked.
 */
package com.solvirix.tds.entitys;

import java.util.List;

/**
 * Goods of a TV station, a brand or a level-2 category; each answer fills one of the three lists.
 */
public class ClassificationMallsVideoInfo {
    private int currentPage;
    private int totalPage;
    private List<ChannelAdProductListEntity> channelAdProductList;
    private List<ChannelAdProductListEntity> brandAdProductList;
    private List<ChannelAdProductListEntity> categoryNameL2AdProductObjectList;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<ChannelAdProductListEntity> getChannelAdProductList() {
        return channelAdProductList;
    }

    public List<ChannelAdProductListEntity> getBrandAdProductList() {
        return brandAdProductList;
    }

    public List<ChannelAdProductListEntity> getCategoryNameL2AdProductObjectList() {
        return categoryNameL2AdProductObjectList;
    }

    /**
     * Adds no members, so each item carries exactly the fields and getters of
     * GoodsInfo.GoodsDetailInfo.
     */
    public static class ChannelAdProductListEntity extends GoodsInfo.GoodsDetailInfo {
    }
}
