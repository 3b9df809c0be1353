/*
 * Supplies the view model for the chat group list. The factory keeps the coroutine context
 * provider, memory cache, user and chat repositories and chat service it is given. It passes them
 * unchanged to a new ChatGroupListViewModel on each create call.
 */
package com.garrivik.milestone.home.chats

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.core.chat.ChatRepository
import com.garrivik.milestone.core.chat.IChatService
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache

class ChatGroupListViewModelFactory(
    private val coroutineContextProvider: ICoroutineContextProvider,
    private val spotHomeUtilsMemoryCache: SpotHomeUtilsMemoryCache,
    private val userRepository: UserRepository,
    private val chatRepository: ChatRepository,
    private val chatService: IChatService
) : ViewModelProvider.Factory {
    /**
     * The cast to T cannot be checked at runtime because of type erasure. If modelClass differs,
     * the mismatch shows up only as a ClassCastException where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Always builds a ChatGroupListViewModel, whatever class is requested
        return ChatGroupListViewModel(
            coroutineContextProvider, spotHomeUtilsMemoryCache, userRepository, chatRepository,
            chatService
        ) as T
    }
}
