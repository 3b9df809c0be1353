package com.garrivik.milestone.home.chats

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.core.chat.ChatRepository
import com.garrivik.milestone.core.chat.IChatService

class ChatListViewModelFactory(
    private val chatService: IChatService,
    private val chatRepository: ChatRepository,
    private val coroutineContextProvider: ICoroutineContextProvider,
) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored and the cast is unchecked. Use this factory only when requesting
     * ChatListViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ChatListViewModel(
            chatService = chatService,
            chatRepository = chatRepository,
            coroutineContextProvider = coroutineContextProvider,
        ) as T
    }
}
