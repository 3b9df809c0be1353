/*
 * Feeds a RecyclerView with a search row at position 0, then the entries of a GroupChatListModel:
 * first its chats, then its groupsToJoin. The sizes of both lists are cached in chatGroupSize and
 * groupsToJoin. They are refreshed when the model is set, when a group holder is created and when
 * a row is bound, so the item count and binding read the same sizes. Taps on the search row and on
 * a row's image go to the optional OnItemClickListener, or are logged when none is attached.
 */
package com.garrivik.milestone.home.chats

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.GroupChatListModel
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.ChatItemView
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R

class ChatListAdapter(private var mGroups: GroupChatListModel?, private val listener: OnItemClickListener?) :
    RecyclerView.Adapter<ChatListAdapter.ViewHolder>() {

    /**
     * Count of mGroups.chats from ObjectHelper.getSize, which also covers a null model; these rows
     * sit at adapter positions 1 to chatGroupSize.
     */
    var chatGroupSize: Int = 0
    /**
     * Count of groupsToJoin entries, shown after all chats.
     */
    var groupsToJoin: Int = 0

    inner class SearchViewHolder(itemView: View) : ViewHolder(itemView)

    inner class GroupViewHolder(var chatItemView: ChatItemView) : ViewHolder(chatItemView)

    abstract inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    //interface to attach item click listener
    interface OnItemClickListener {
        fun onSearchClick()
        fun onIconClick(view: View, holder: GroupViewHolder, chatGroupSize: Int)
    }

    init {
        // Fills the cached counts from the constructor's model so getItemCount is correct before
        // anything is bound.
        setmGroups(mGroups)
    }

    fun setmGroups(groupsList: GroupChatListModel?) {
        mGroups = groupsList
        initialiseGroups()
    }

    fun getmGroups(): GroupChatListModel? {
        return mGroups
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View
        when (viewType) {
            VIEW_TYPE_SEARCH -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_search_view, parent, false)
                val tvHint: SCTextView = view.findViewById(R.id.tv_hint)
                if(BaseApplication.configDetails.isEmbeddedMode) {
                    tvHint.setText(R.string.search_chat_list_)
                } else {
                    tvHint.setText(R.string.search_chat_list)
                }
                view.setOnClickListener {
                    Logger.d("Search clicked")
                    listener?.let {
                        it.onSearchClick()
                    } ?: Logger.d("Listener not attached")
                }
                return SearchViewHolder(view)
            }
        }
        // Any view type other than search gets a ChatItemView row.
        val holder = GroupViewHolder(getChatItemView(parent.context))
        initialiseGroups()
        // The lambda captures this holder, so the listener receives the same holder that was
        // created here along with the current chat count.
        holder.chatItemView.addImageClick { imageView: View ->
            Logger.d("Profile pic clicked")
            listener?.let {
                it.onIconClick(imageView, holder, chatGroupSize)
            } ?: Logger.e("Listener is not attached")

        }
        return holder
    }

    @ExcludeGenerated
    fun getChatItemView(context: Context) = ChatItemView(context, null)

    private fun initialiseGroups() {
        chatGroupSize = ObjectHelper.getSize(mGroups?.chats)
        groupsToJoin = ObjectHelper.getSize(mGroups?.groupsToJoin)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if(holder is GroupViewHolder) {
            // Subtracts one for the search row, so adapter position 1 becomes index 0 of the
            // combined chats-then-groups sequence.
            bind(holder, position - 1)
        }
    }

    private fun bind(holder: GroupViewHolder?, position: Int) {
        initialiseGroups()
        // With 3 chats and 2 groups, index 2 picks chats[2], index 3 picks groupsToJoin[0] and
        // index 4 picks groupsToJoin[1]; a larger index yields null.
        val chats = when {
            position < chatGroupSize -> mGroups?.chats?.get(position)
            position < chatGroupSize + groupsToJoin -> mGroups?.groupsToJoin?.get(position - chatGroupSize)
            else -> null
        }
        // The smart cast hands setMerchantCard either a Chats or a Groups value; null or any other
        // type leaves the row as it was.
        when (chats) {
            is Chats -> holder?.chatItemView?.setMerchantCard(chats)
            is Groups -> {
                holder?.chatItemView?.setMerchantCard(chats)
            }
            else -> {
            }
        }
    }

    override fun getItemCount(): Int {
        // The search row is always counted, so a null model gives 1 and 3 chats plus 2 groups give
        // 6.
        return if (mGroups == null) {
            1
        } else {
            chatGroupSize + groupsToJoin + 1
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only position 0 uses the search layout.
        if (position == 0) {
            return VIEW_TYPE_SEARCH
        }
        return VIEW_TYPE_ITEM
    }

    companion object {
        //item view types
        const val VIEW_TYPE_SEARCH = 0
        const val VIEW_TYPE_ITEM = 1
    }
}
