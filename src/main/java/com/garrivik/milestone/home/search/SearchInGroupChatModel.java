/*
 * Row model for search results in groups and chats. Each constructor sets the type plus one of
 * group, chat or title, leaving the other fields null or 0.
 */
package com.garrivik.milestone.home.search;

import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.response.Groups;

public class SearchInGroupChatModel {

    private int type;
    private Groups group;
    private Chats chat;
    private int title;

    /**
     * The caller picks the type code; this class never checks it against the data it was given.
     */
    public SearchInGroupChatModel(int type, Groups grp){
        this.type = type;
        this.group = grp;
    }

    public SearchInGroupChatModel(int type, Chats chat) {
        this.type = type;
        this.chat = chat;
    }

    public SearchInGroupChatModel(int type_title, int title) {
        this.type = type_title;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public Groups getGroup() {
        return group;
    }

    public Chats getChat() {
        return chat;
    }

    public int getTitle() {
        return title;
    }
}
