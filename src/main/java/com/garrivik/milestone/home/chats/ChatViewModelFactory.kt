/*
 * Gives Android's ViewModelProvider a way to build ChatViewModel, whose constructor needs
 * arguments the default factory cannot supply. The ten dependencies are held from construction and
 * passed, in the constructor's order, to a new ChatViewModel on each create call.
 */
package com.garrivik.milestone.home.chats

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.core.chat.ChatRepository
import com.garrivik.milestone.core.chat.IChatService
import com.garrivik.milestone.core.search.ISearchService
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.core.webapps.WebAppRepository
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.utils.FileUtils

class ChatViewModelFactory(
    private val bundledData: GroupChatBundledData,
    private val chatService: IChatService,
    private val searchService: ISearchService,
    private val userService: UserService,
    private val chatRepository: ChatRepository,
    private val spotHomeUtilsMemoryCache: SpotHomeUtilsMemoryCache,
    private val userRepository: UserRepository,
    private val coroutineContextProvider: ICoroutineContextProvider,
    private val fileUtil: FileUtils,
    private val webAppRepository: WebAppRepository
)
    : ViewModelProvider.Factory {

    /**
     * The cast is unchecked because create ignores modelClass and always builds a ChatViewModel,
     * so asking this factory for any other ViewModel type fails with a ClassCastException where
     * the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ChatViewModel(
            bundledData,
            chatService,
            searchService,
            userService,
            chatRepository,
            spotHomeUtilsMemoryCache,
            userRepository,
            coroutineContextProvider,
            fileUtil,
            webAppRepository
        ) as T
    }

}
