/*
 * Holds a list of second-level category names behind a plain getter and setter, with no other
 * logic.
 */
package com.solvirix.tds.entitys;

import java.util.List;

public class FirstGrade1Info {
    private List<String> categoryNameL2List;

    public List<String> getCategoryNameL2List() {
        return categoryNameL2List;
    }

    public void setCategoryNameL2List(List<String> categoryNameL2List) {
        this.categoryNameL2List = categoryNameL2List;
    }
}
