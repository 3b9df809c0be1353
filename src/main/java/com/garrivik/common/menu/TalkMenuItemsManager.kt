/*
 * Builds the Talk module's menu for the shell: two entries, Feed then Chat, under one module id
 * with a replace operation. The single instance keeps the latest unread counts. Each update method
 * stores one count and rebuilds the whole menu, carrying over the other count from its last
 * update. Both counts start at 0, so no badge shows until a count above zero arrives.
 */
package com.garrivik.common.menu

import android.content.Context
import com.belvelor.common.R
import com.garrivik.milestone.fragments.FeedTabFragment
import com.garrivik.milestone.home.chats.tabs.fragments.ChatTabFragment

/**
 * The menu that Talk hands the shell (getMenuItemsResponse): its Feed and Chat screens, opened as
 * native pages (android://<fragment class>), each with its unread count as the badge.
 */
class TalkMenuItemsManager private constructor() {

    private var unreadChatCount = 0
    private var unreadFeedCount = 0

    /**
     * Labels are read from the given context's resources on every call, and the item order is
     * fixed.
     */
    fun getMenuResponse(context: Context): MenuResponse? {
        val menuItems = listOf(
            menuItem(FEED_ID, context.getString(R.string.feed), FeedTabFragment::class.java, MenuItemIcon.Feed, unreadFeedCount),
            menuItem(CHAT_ID, context.getString(R.string.chat), ChatTabFragment::class.java, MenuItemIcon.Chat, unreadChatCount)
        )
        return MenuResponse(MODULE_ID, context.getString(R.string.talk), OPERATION_REPLACE, menuItems)
    }

    /**
     * The count is kept for later menus too, and the full menu comes back, not just the Chat item.
     */
    fun getUnreadChatCountMenu(context: Context, unreadCount: Int): MenuResponse? {
        unreadChatCount = unreadCount
        return getMenuResponse(context)
    }

    /**
     * Same as the chat update, for the Feed count.
     */
    fun getUnreadFeedCountMenu(context: Context, unreadCount: Int): MenuResponse? {
        unreadFeedCount = unreadCount
        return getMenuResponse(context)
    }

    /**
     * Every item is shown in both nav and footer with the action button on. The badge shows only
     * for a count above 0: 3 gives a badge of 3, while 0 or a negative count gives none.
     */
    private fun menuItem(id: String, label: String, fragment: Class<*>, icon: MenuItemIcon, unreadCount: Int): MenuItem {
        return MenuItem(
            id = id,
            label = label,
            url = "android://${fragment.name}",
            showFloatingActionButton = true,
            menuItems = null,
            icon = icon.value,
            location = MenuItemLocation(nav = true, footer = true),
            bottomToolbarOptions = BottomToolbarOptions(hasBadge = unreadCount > 0, badgeValue = unreadCount)
        )
    }

    companion object {
        const val MODULE_ID = "talk"
        const val FEED_ID = "talk.feed"
        const val CHAT_ID = "talk.chat"
        private const val OPERATION_REPLACE = "replace"

        /**
         * Created with the companion, so getInstance always returns this one object and all
         * callers share its stored counts.
         */
        private val instance = TalkMenuItemsManager()

        @JvmStatic
        fun getInstance(): TalkMenuItemsManager = instance
    }
}
