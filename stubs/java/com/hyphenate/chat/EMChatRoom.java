// Stand-in for the Hyphenate chat SDK: a joined chat room.
package com.hyphenate.chat;

public class EMChatRoom {
    final String id;

    EMChatRoom(String id) {
        this.id = id;
    }
}
