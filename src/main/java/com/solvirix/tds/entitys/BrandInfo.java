/*
 * Page of brand names with the current page number and the total page count, read through getters
 * only.
 */
package com.solvirix.tds.entitys;

import java.util.List;

public class BrandInfo {
    private List<String> brandList;
    private int currentPage;
    private int totalPage;

    public List<String> getBrandList() {
        return brandList;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
