/*
 * Models the home recommendation answer: a list of entries, each pairing an image link with a type
 * code string.
 */
package com.solvirix.tds.entitys;

import java.util.List;

public class HomeRecommendInfo {
    private List<HomeRecommendDetail> list;

    public List<HomeRecommendDetail> getList() {
        return list;
    }

    public static class HomeRecommendDetail {
        private String imageLink;
        private String type;

        public String getImageLink() {
            return imageLink;
        }

        /** "1" video, "2" activities, "3" mall. */
        public String getType() {
            return type;
        }
    }
}
