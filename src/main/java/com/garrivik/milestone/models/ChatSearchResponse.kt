package com.garrivik.milestone.models

import com.garrivik.milestone.utils.ObjectHelper

class ChatSearchResponse{
    /*** it current match id index which was shown up. It could be null where there is no matches being found*/
    var currentMatchIdIdx:Int? = null
    /***it contains current search text. In case of no result is found, it should not be empty string*/
    var searchText:String = ""
    /**
     * previous chats fetched from server. This could be empty in case of no previous chats being found
     */
    var previous: List<Chats> = listOf()
    /**
     * next chats fetched from server. This could be empty in case of no next chats being found
     */
    var next: List<Chats> = listOf()

    /** match ids which were found on server search field. This parameter is used to handle next/previous searchfeature */
    var matchIds: List<String> = listOf()
    /***this is explicit match found from previous, which was current search*/
    var match:Chats? = null

    /**
     * previous and next are printed as sizes only, via ObjectHelper.getSize, to keep the output
     * short. matchIds and match are printed in full.
     */
    override fun toString(): String {
        return "ChatSearchResponse(currentMatchIdIdx=${currentMatchIdIdx}, searchText=$searchText, previous=${ObjectHelper.getSize(previous)}, next=${ObjectHelper.getSize(next)}, matchIds=$matchIds), match=$match"
    }


}
