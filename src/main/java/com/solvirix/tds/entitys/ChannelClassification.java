/*
 * Read-only holder for a nested channel listing: responseBody.list holds groups, each group's
 * channels hold ChannelDetailInfo entries, and each entry's epgs hold programme titles with their
 * start times. With no setters and no field constructors, the private fields can only be filled by
 * reflection, and a part absent from the data stays null, so callers walking the tree must check
 * each level.
 */
package com.solvirix.tds.entitys;

import java.util.List;

/**
 * Channels of one category (SATELLITE, CCTV, PLACE), each with its next programmes.
 */
public class ChannelClassification {
    private ChannelResponseBody responseBody;

    public ChannelResponseBody getResponseBody() {
        return responseBody;
    }

    public static class ChannelResponseBody {
        private List<ChannelInfo> list;

        public List<ChannelInfo> getList() {
            return list;
        }

        public static class ChannelInfo {
            private List<ChannelDetailInfo> channels;

            public List<ChannelDetailInfo> getChannels() {
                return channels;
            }

            public static class ChannelDetailInfo {
                private String channelEn;
                private String channelZh;
                private String city;
                private String icon;
                private List<EpgClassify> epgs;

                public String getChannelEn() {
                    return channelEn;
                }

                public String getChannelZh() {
                    return channelZh;
                }

                public String getCity() {
                    return city;
                }

                public String getIcon() {
                    return icon;
                }

                public List<EpgClassify> getEpgs() {
                    return epgs;
                }

                public static class EpgClassify {
                    private String title;
                    /**
                     * startTime is a string and is not parsed here, so any ordering or time
                     * arithmetic is left to the caller.
                     */
                    private String startTime;

                    public String getTitle() {
                        return title;
                    }

                    public String getStartTime() {
                        return startTime;
                    }
                }
            }
        }
    }
}
