/*
 * Response holding a code string and a flat list of ChannelDetailInfo, reusing the nested type
 * from ChannelClassification without its grouping levels.
 */
package com.solvirix.tds.entitys;

import com.solvirix.tds.entitys.ChannelClassification.ChannelResponseBody.ChannelInfo.ChannelDetailInfo;

import java.util.List;

public class DefaultChannel {
    private String code;
    private List<ChannelDetailInfo> responseBody;

    public String getCode() {
        return code;
    }

    public List<ChannelDetailInfo> getResponseBody() {
        return responseBody;
    }
}
