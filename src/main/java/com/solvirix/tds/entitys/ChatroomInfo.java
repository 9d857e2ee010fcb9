/*
 * Wraps a list of ChatroomDetail objects, the same type ChatroomDetailDao stores.
 */
package com.solvirix.tds.entitys;

import com.solvirix.tds.db.ChatroomDetail;

import java.util.List;

public class ChatroomInfo {
    private List<ChatroomDetail> list;

    public List<ChatroomDetail> getList() {
        return list;
    }
}
