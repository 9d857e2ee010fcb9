/*
 * Holds a list of first-level category names behind a plain getter and setter, with no other
 * logic.
 */
package com.solvirix.tds.entitys;

import java.util.List;

public class FirstGradeInfo {
    private List<String>  categoryNameL1List;

    public List<String> getCategoryNameL1List() {
        return categoryNameL1List;
    }

    public void setCategoryNameL1List(List<String> categoryNameL1List) {
        this.categoryNameL1List = categoryNameL1List;
    }
}
