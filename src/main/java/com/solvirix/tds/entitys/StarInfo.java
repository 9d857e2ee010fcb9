/*
 * Models a star detail answer whose responseBody is a list of StarDetail entries holding birthday,
 * region, sex flag, profile text and image link.
 */
package com.solvirix.tds.entitys;

import java.util.List;

public class StarInfo {
    private List<StarDetail> responseBody;

    public List<StarDetail> getResponseBody() {
        return responseBody;
    }

    public static class StarDetail {
        private String birthday;
        private String region;
        /**
         * Stored as a boolean, unlike User.sex, which is a string code.
         */
        private boolean sex;
        private String profile;
        private String image;

        public String getBirthday() {
            return birthday;
        }

        public String getRegion() {
            return region;
        }

        /** true is male. */
        public boolean isSex() {
            return sex;
        }

        public String getProfile() {
            return profile;
        }

        public String getImage() {
            return image;
        }
    }
}
