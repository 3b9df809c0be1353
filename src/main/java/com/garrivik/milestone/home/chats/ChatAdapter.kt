/*
 * Shows a chat thread in a RecyclerView. It keeps one mutable list of Chats and picks a card view
 * for each row from four things: who sent the row, whether the row before it came from the same
 * sender, and whether it carries a task or an attachment, is deleted, or has a special post type.
 * getItemViewType turns a row and the row before it into an integer view type. onCreateViewHolder
 * turns that integer into a holder wrapping a fresh card, and the two onBindViewHolder overloads
 * hand the row's Chats to that card. The list mutators replace, append, edit or remove rows, and
 * each picks either a full refresh or a targeted insert, remove or change notification. The shared
 * timestamp and isGroupChat fields carry state between these steps: view type lookup rewrites
 * timestamp and binding then reads it, so a bind uses whatever the most recent lookup left.
 */
package com.garrivik.milestone.home.chats

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garrivik.core.extensions.toInt
import com.garrivik.milestone.adapters.viewholder.ProgressViewHolder
import com.garrivik.milestone.adapters.viewholder.UserJoinedInfoViewHolder
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.ChatOthersCard
import com.garrivik.milestone.views.OtherChatDeleteInfoCard
import com.garrivik.milestone.views.OtherContactChatView
import com.garrivik.milestone.views.OthersChatDocumentCard
import com.garrivik.milestone.views.OthersChatImageCard
import com.garrivik.milestone.views.OthersChatLocationCard
import com.garrivik.milestone.views.OthersChatTaskCard
import com.garrivik.milestone.views.OthersChatTaskCreatedCard
import com.garrivik.milestone.views.OthersChatVideoCard
import com.garrivik.milestone.views.SelfChatCard
import com.garrivik.milestone.views.SelfChatDocumentCard
import com.garrivik.milestone.views.SelfChatImageCard
import com.garrivik.milestone.views.SelfChatLocationCard
import com.garrivik.milestone.views.SelfChatTaskCard
import com.garrivik.milestone.views.SelfChatTaskCreatedCard
import com.garrivik.milestone.views.SelfChatVideoCard
import com.garrivik.milestone.views.SelfContactChatView
import com.garrivik.milestone.views.UserChatDeleteInfoCard
import com.garrivik.milestone.views.UserJoinedInfoCard
import com.garrivik.milestone.views.custom.postCardViews.ProgressCardView
import com.garrivik.milestone.views.custom.postCardViews.UpdateAppCardView

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The three constructor values stay fixed for the adapter's life. spotUserObject goes to the cards
 * of other people's messages, userRepository supplies the current user id that separates self rows
 * from others rows, and currentInlineLang goes only to ChatOthersCard.
 */
class ChatAdapter(
    val spotUserObject: SpotUser?,
    val userRepository: UserRepository,
    private val currentInlineLang: String?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The list mutators overwrite this from their isGroupChat argument. onCreateViewHolder passes
     * it into new cards at construction, so a holder keeps the value that held when it was
     * created, while some binds read the current value again.
     */
    var isGroupChat = false

    /**
     * Every position the adapter reports or binds indexes this list, so getItemCount is its size
     * and every notify call has to describe a change made to it.
     */
    val mChatList: MutableList<Chats> = ArrayList()
    /**
     * Tells the current row whether to show a time label. shouldShowTime rewrites it inside
     * getItemViewType, isPreviousChatOfSameUser reads it straight after, and each bind passes on
     * whatever value the latest view type lookup left.
     */
    var timestamp = false

    /**
     * When false, the superclass attach, detach and empty-payload bind calls are skipped. In the
     * payload overload that means a bind with no payloads draws nothing, because the superclass
     * call is what forwards to the two-argument onBindViewHolder.
     */
    var doSuper = true

    /**
     * Swaps in the new list only when its content differs, then notifies as narrowly as startId
     * and direction allow. If each list contains all of the other's elements under Chats equality,
     * nothing is replaced and no notification fires, even when the order differs.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Synchronized
    fun setmPostList(
        postList: List<Chats>,
        isGroupChat: Boolean,
        startId: String?,
        direction: String?
    ) {
        // Copies the caller's list into a snapshot, so later changes to postList affect neither
        // the comparison nor what is copied into mChatList.
        val list = CopyOnWriteArrayList(postList)
        if (!mChatList.containsAll(list) || !list.containsAll(mChatList)) {
            // This has to be read before mChatList is cleared. Example: 20 old rows and 30 new
            // ones give an offset of 10, so "before" announces rows 0 to 9 and "after" announces
            // rows 20 to 29. A shorter or equal new list gives 0 or less, which leads to a full
            // refresh.
            val offset = list.size - mChatList.size
            mChatList.clear()
            mChatList.addAll(list)
            this.isGroupChat = isGroupChat
            // Full refresh when there is no startId or the list did not grow. With "before", offset
            // new rows are announced at the top; with "after", after the previous last row. Any
            // other direction changes the list without any notification.
            if (!ObjectHelper.isNotEmpty(startId) || offset <= 0) notifyDataSetChanged()
            else if (ObjectHelper.isSame(direction, "before")) notifyItemRangeInserted(
                0,
                offset
            ) else if (ObjectHelper.isSame(
                    direction,
                    "after"
                )
            ) notifyItemRangeInserted(mChatList.size - offset, offset)
        }
    }

    /**
     * Replaces the list unconditionally: it copies postList, swaps it in and redraws every row,
     * even when the content is unchanged.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Synchronized
    fun setmChatPostList(postList: List<Chats>, isGroupChat: Boolean) {
        val list = CopyOnWriteArrayList(postList)
        mChatList.clear()
        mChatList.addAll(list)
        this.isGroupChat = isGroupChat
        notifyDataSetChanged()
    }

    /**
     * Puts chats in place of the row at position and rebinds only that row with the "DELETE_CHAT"
     * payload, which goes through the payload overload of onBindViewHolder. position must lie in 0
     * until itemCount, or removeAt throws.
     */
    @Synchronized
    fun showSelectedChats(chats: Chats, position: Int, isGroupChat: Boolean) {
        this.isGroupChat = isGroupChat
        SCLogsManager.getSCLogger()
            .logDebug("removing index $position")
        // Removing and re-adding at the same index keeps the list size and the other rows'
        // positions unchanged.
        mChatList.removeAt(position)
        mChatList.add(position, chats)
        SCLogsManager.getSCLogger()
            .logDebug("Notifying item changed for index $position")
        notifyItemChanged(position, "DELETE_CHAT")
    }

    /**
     * Scans every row and compares ids with ObjectHelper.isSame. The scan does not stop at a hit,
     * so the last matching row wins, and -1 means no row matched.
     */
    private fun getChatPositionFromChatList(chatId: String?): Int {
        var index = -1
        for (i in 0 until itemCount) {
            if (ObjectHelper.isSame(chatId, mChatList[i].id)) index = i
        }
        return index
    }

    /**
     * Applies a single-row edit chosen by pString, compared ignoring case. Any value other than
     * "REMOVE" or "UPLOAD_PROGRESS" only updates isGroupChat and logs.
     */
    @Synchronized
    fun editmChatPostList(
        index: Int,
        pString: String,
        isGroupChat: Boolean,
        chat: Chats?
    ) {
        this.isGroupChat = isGroupChat
        SCLogsManager.getSCLogger()
            .logDebug("item update payload type: $pString")
        // REMOVE works by index, not by chat, so index must still point at the intended row when
        // this runs.
        if (pString.equals("REMOVE", ignoreCase = true)) {
            SCLogsManager.getSCLogger()
                .logDebug("removing index $index")
            mChatList.removeAt(index)
            SCLogsManager.getSCLogger()
                .logDebug("Notifying item removed for index $index")
            notifyItemRemoved(index)
            SCLogsManager.getSCLogger()
                .logDebug("calling range change for range $index : $itemCount")
            // The rows after the removed one move up, and their view types depend on the row
            // before them, so they are rebound too. Example: removing index 3 from 10 rows leaves
            // 9, giving a changed range that starts at 3 with count 6.
            notifyItemRangeChanged(index, itemCount - index)
        } else if (pString.equals(
                "UPLOAD_PROGRESS",
                ignoreCase = true
            ) && null != chat
        ) {
            // Looks the row up by chat id rather than by index, so the update reaches the row
            // wherever it now sits. An id that is not in the list is ignored.
            val chatIndex = getChatPositionFromChatList(chat.id)
            SCLogsManager.getSCLogger()
                .logDebug("removing index $chatIndex")
            if (chatIndex >= 0) {
                mChatList.removeAt(chatIndex)
                SCLogsManager.getSCLogger()
                    .logDebug("adding chat to index $chatIndex", chat)
                mChatList.add(chatIndex, chat)
                SCLogsManager.getSCLogger()
                    .logDebug("Notifying item changed for index $chatIndex")
                // The payload is the pString itself, so the payload overload of onBindViewHolder
                // runs, and the self image, video and file cards receive it as their last
                // argument.
                notifyItemChanged(
                    chatIndex, pString
                )
            }
        }
    }


    /**
     * Appends at the end and announces only the new last position. Earlier rows are not rebound,
     * so the previous last row keeps the grouping and time label it was drawn with.
     */
    fun insertChatPost(
        chats: Chats,
        isGroupChat: Boolean

    ) {
        mChatList.add(chats)
        this.isGroupChat = isGroupChat
        notifyItemInserted(mChatList.size - 1)
    }

    /**
     * Finds the row by id but removes it with MutableList.remove, which deletes the first element
     * equal to chats. The notification uses the id-based index. Nothing changes when no row with
     * that id exists.
     */
    fun removeChatPost(
        chats: Chats?,
        isGroupChat: Boolean
    ) {
        val index = getChatPositionFromChatList(chats?.id)
        if (index >= 0) {
            if (chats != null) mChatList.remove(chats)
            this.isGroupChat = isGroupChat
            notifyItemRemoved(index)
        }
    }

    /**
     * Makes the same append as insertChatPost but refreshes every row, so the view types, grouping
     * and time labels of all rows are recomputed.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun insertChatPostList(chats: Chats, isGroupChat: Boolean) {
        SCLogsManager.getSCLogger()
            .logDebug("inserting object to list, isGroupChat $isGroupChat", chats)
        mChatList.add(chats)
        this.isGroupChat = isGroupChat
        notifyDataSetChanged()
    }

    /**
     * Others text holders are flagged non-recyclable each time they attach and again when they
     * detach. That keeps RecyclerView from returning them to the recycled view pool while the flag
     * holds.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is ChatOthersViewHolder) {
            holder.setIsRecyclable(false)
        }
        if (doSuper) super.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is ChatOthersViewHolder) {
            holder.setIsRecyclable(false)
        }
        if (doSuper) super.onViewDetachedFromWindow(holder)
    }

    /**
     * Each factory below builds a new card for the given context and wraps it in its holder.
     * isRepeat and, where present, isGroupChat are passed into the card at construction, so they
     * stay fixed for that holder's life.
     */
    @ExcludeGenerated
    fun getUpdateAppViewHolder(context: Context): AppUpdateViewHolder {
        return AppUpdateViewHolder(
            UpdateAppCardView(
                context, null
            )
        )
    }

    @ExcludeGenerated
    fun getSelfChatViewHolder(
        context: Context, isGroupChat: Boolean,
        isRepeat: Boolean
    ): SelfChatViewHolder {
        return SelfChatViewHolder(
            SelfChatCard(
                context, null, isGroupChat, isRepeat
            )
        )
    }

    /**
     * Unlike the self text factory, this one takes no isGroupChat. The others text card gets
     * isGroupChat at bind time instead.
     */
    @ExcludeGenerated
    fun getChatOthersViewHolder(
        context: Context, isRepeat: Boolean
    ): ChatOthersViewHolder {
        return ChatOthersViewHolder(
            ChatOthersCard(
                context, null, isRepeat
            )
        )
    }

    @ExcludeGenerated
    fun getSelfChatViewImageHolder(
        context: Context, isGroupChat: Boolean,
        isRepeat: Boolean
    ): SelfChatViewImageHolder {
        return SelfChatViewImageHolder(
            SelfChatImageCard(
                context, null, isGroupChat, isRepeat
            )
        )
    }

    @ExcludeGenerated
    fun getChatOthersImageViewHolder(
        context: Context, isGroupChat: Boolean,
        isRepeat: Boolean
    ): ChatOthersImageViewHolder {
        return ChatOthersImageViewHolder(
            OthersChatImageCard(
                context, null, isGroupChat, isRepeat
            )
        )
    }

    /**
     * The task cards are built from the context and the two flags only, without the null second
     * argument the other cards receive.
     */
    @ExcludeGenerated
    fun getSelfChatViewTaskCreatedHolder(
        context: Context, isGroupChat: Boolean,
        isRepeat: Boolean
    ): SelfChatViewTaskCreatedHolder {
        return SelfChatViewTaskCreatedHolder(
            SelfChatTaskCreatedCard(
                context, isGroupChat, isRepeat
            )
        )
    }

    @ExcludeGenerated
    fun getChatOthersTaskCreatedViewHolder(
        context: Context, isGroupChat: Boolean,
        isRepeat: Boolean
    ): ChatOthersTaskCreatedViewHolder {
        return ChatOthersTaskCreatedViewHolder(
            OthersChatTaskCreatedCard(
                context, isGroupChat, isRepeat
            )
        )
    }

    @ExcludeGenerated
    fun getSelfChatViewTaskHolder(
        context: Context, isGroupChat: Boolean,
        isRepeat: Boolean
    ): SelfChatViewTaskHolder {
        return SelfChatViewTaskHolder(
            SelfChatTaskCard(
                context, isGroupChat, isRepeat
            )
        )
    }

    @ExcludeGenerated
    fun getChatOthersTaskViewHolder(
        context: Context, isGroupChat: Boolean,
        isRepeat: Boolean
    ): ChatOthersTaskViewHolder {
        return ChatOthersTaskViewHolder(
            OthersChatTaskCard(
                context, isGroupChat, isRepeat
            )
        )
    }

    @ExcludeGenerated
    fun getSelfChatViewVideoHolder(
        context: Context, isGroupChat: Boolean,
        isRepeat: Boolean
    ): SelfChatViewVideoHolder {
        return SelfChatViewVideoHolder(
            SelfChatVideoCard(
                context, null, isGroupChat, isRepeat
            )
        )
    }

    @ExcludeGenerated
    fun getChatOthersVideoViewHolder(
        context: Context, isGroupChat: Boolean,
        isRepeat: Boolean
    ): ChatOthersVideoViewHolder {
        return ChatOthersVideoViewHolder(
            OthersChatVideoCard(
                context, null, isGroupChat, isRepeat
            )
        )
    }

    @ExcludeGenerated
    fun getSelfChatViewLocationHolder(
        context: Context, isGroupChat: Boolean,
        isRepeat: Boolean
    ): SelfChatViewLocationHolder {
        return SelfChatViewLocationHolder(
            SelfChatLocationCard(
                context, isGroupChat, isRepeat
            )
        )
    }

    @ExcludeGenerated
    fun getChatOthersLocationViewHolder(
        context: Context, isGroupChat: Boolean,
        isRepeat: Boolean
    ): ChatOthersLocationViewHolder {
        return ChatOthersLocationViewHolder(
            OthersChatLocationCard(
                context, null, isGroupChat, isRepeat
            )
        )
    }

    @ExcludeGenerated
    fun getSelfChatViewFileHolder(
        context: Context, isGroupChat: Boolean,
        isRepeat: Boolean
    ): SelfChatViewFileHolder {
        return SelfChatViewFileHolder(
            SelfChatDocumentCard(
                context, null, isGroupChat, isRepeat
            )
        )
    }

    @ExcludeGenerated
    fun getOthersChatViewFileHolder(
        context: Context, isGroupChat: Boolean,
        isRepeat: Boolean
    ): OthersChatViewFileHolder {
        return OthersChatViewFileHolder(
            OthersChatDocumentCard(
                context, null, isGroupChat, isRepeat
            )
        )
    }

    /**
     * Used for view type 8, which getItemViewType returns for rows whose type is "INFO".
     */
    @ExcludeGenerated
    fun getUserJoinedInfoViewHolder(context: Context): UserJoinedInfoViewHolder {
        return UserJoinedInfoViewHolder(
            UserJoinedInfoCard(
                context, null
            )
        )
    }

    /**
     * The self delete card has a single form, view type 18, with no repeat flag.
     */
    @ExcludeGenerated
    fun getUserChatDeleteInfoViewHolder(context: Context): UserChatDeleteInfoViewHolder {
        return UserChatDeleteInfoViewHolder(
            UserChatDeleteInfoCard(
                context, null
            )
        )
    }

    /**
     * Only the others delete card varies by isRepeat: true for type 20, false for type 19.
     */
    @ExcludeGenerated
    fun getOthersChatDeleteInfoViewHolder(
        context: Context,
        isRepeat: Boolean
    ): OthersChatDeleteInfoViewHolder {
        return OthersChatDeleteInfoViewHolder(
            OtherChatDeleteInfoCard(
                context, null, isRepeat
            )
        )
    }

    /**
     * Used for view type 12. Its card is bound with the row position only, never with a Chats.
     */
    @ExcludeGenerated
    fun getProgressViewHolder(context: Context): ProgressViewHolder {
        return ProgressViewHolder(
            ProgressCardView(
                context, null
            )
        )
    }

    @ExcludeGenerated
    fun getSelfContactViewHolder(
        context: Context, isGroupChat: Boolean,
        isRepeat: Boolean
    ): SelfContactViewHolder {
        return SelfContactViewHolder(
            SelfContactChatView(
                context, null, isGroupChat, isRepeat
            )
        )
    }

    @ExcludeGenerated
    fun getOtherContactViewHolder(
        context: Context, isGroupChat: Boolean,
        isRepeat: Boolean
    ): OtherContactViewHolder {
        return OtherContactViewHolder(
            OtherContactChatView(
                context, null, isGroupChat, isRepeat
            )
        )
    }

    /**
     * Maps the view types produced by getItemViewType to holders. Most card kinds come in four
     * types (others, others repeat, self, self repeat) that differ only in the factory used and
     * the isRepeat flag. Any value not listed falls back to a non-repeat self text holder.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val context = parent.context
        when (viewType) {
            // Contact cards: 28 and 26 are from others, 27 and 25 are self, and in each pair the
            // lower number is the repeat form.
            28 -> return getOtherContactViewHolder(
                context, isGroupChat, false
            )

            27 -> return getSelfContactViewHolder(
                context, isGroupChat, false
            )

            26 -> return getOtherContactViewHolder(
                context, isGroupChat, true
            )

            25 -> return getSelfContactViewHolder(
                context, isGroupChat, true
            )

            19 -> return getOthersChatDeleteInfoViewHolder(
                context, false
            )

            20 -> return getOthersChatDeleteInfoViewHolder(
                context, true
            )

            18 -> return getUserChatDeleteInfoViewHolder(
                context
            )

            // File cards: 15 and 17 are from others, 14 and 16 are self, and in each pair the
            // higher number is the repeat form.
            15 -> return getOthersChatViewFileHolder(
                context, isGroupChat, false
            )

            14 -> return getSelfChatViewFileHolder(
                context, isGroupChat, false
            )

            17 -> return getOthersChatViewFileHolder(
                context, isGroupChat, true
            )

            16 -> return getSelfChatViewFileHolder(
                context, isGroupChat, true
            )

            // Location cards: 21 and 22 are self, 23 and 24 are from others, and the even number
            // in each pair is the repeat form.
            21 -> return getSelfChatViewLocationHolder(
                context, isGroupChat, false
            )

            22 -> return getSelfChatViewLocationHolder(
                context, isGroupChat, true
            )

            23 -> return getChatOthersLocationViewHolder(
                context, isGroupChat, false
            )

            24 -> return getChatOthersLocationViewHolder(
                context, isGroupChat, true
            )

            // Video cards: 10 and 13 are from others, 9 and 11 are self, and the higher number in
            // each pair is the repeat form.
            10 -> return getChatOthersVideoViewHolder(
                context, isGroupChat, false
            )

            13 -> return getChatOthersVideoViewHolder(
                context, isGroupChat, true
            )

            9 -> return getSelfChatViewVideoHolder(
                context, isGroupChat, false
            )

            11 -> return getSelfChatViewVideoHolder(
                context, isGroupChat, true
            )

            8 -> return getUserJoinedInfoViewHolder(
                context
            )

            // Image cards: 5 and 6 are from others, 4 and 7 are self. Self image_preview rows also
            // resolve to 4 and 7.
            5 -> return getChatOthersImageViewHolder(
                context, isGroupChat, false
            )

            7 -> return getSelfChatViewImageHolder(
                context, isGroupChat, true
            )

            6 -> return getChatOthersImageViewHolder(
                context, isGroupChat, true
            )

            2 -> return getSelfChatViewHolder(
                context, isGroupChat, true
            )

            4 -> return getSelfChatViewImageHolder(
                context, isGroupChat, false
            )

            // 3 and 1 both give the others text card, with and without repeat. Others
            // image_preview rows also resolve to these two.
            3 -> return getChatOthersViewHolder(
                context, true
            )

            1 -> return getChatOthersViewHolder(
                context, false
            )


            12 -> return getProgressViewHolder(
                context
            )

            0 -> return getSelfChatViewHolder(
                context,
                isGroupChat, false
            )

            // getItemViewType returns 30 for any row whose chatVersion exceeds 1, whatever its
            // content.
            30 -> return getUpdateAppViewHolder(
                context
            )

            31 -> return getSelfChatViewTaskCreatedHolder(
                context,
                isGroupChat, false
            )

            // 32, 33 and 34 build identical holders. They stay separate view types, and
            // RecyclerView pools holders per view type, so completed, reminder and canceled self
            // task cards are reused only within their own state. 36 to 38, 40 to 42 and 44 to 46
            // follow the same pattern.
            32 -> return getSelfChatViewTaskHolder(
                context,
                isGroupChat, false
            )

            33 -> return getSelfChatViewTaskHolder(
                context,
                isGroupChat, false
            )

            34 -> return getSelfChatViewTaskHolder(
                context,
                isGroupChat, false
            )

            35 -> return getSelfChatViewTaskCreatedHolder(
                context, isGroupChat, true
            )

            36 -> return getSelfChatViewTaskHolder(
                context, isGroupChat, true
            )

            37 -> return getSelfChatViewTaskHolder(
                context, isGroupChat, true
            )

            38 -> return getSelfChatViewTaskHolder(
                context, isGroupChat, true
            )

            39 -> return getChatOthersTaskCreatedViewHolder(
                context, isGroupChat, false
            )

            40 -> return getChatOthersTaskViewHolder(
                context, isGroupChat, false
            )

            41 -> return getChatOthersTaskViewHolder(
                context, isGroupChat, false
            )

            42 -> return getChatOthersTaskViewHolder(
                context, isGroupChat, false
            )

            43 -> return getChatOthersTaskCreatedViewHolder(
                context, isGroupChat, true
            )

            44 -> return getChatOthersTaskViewHolder(
                context, isGroupChat, true
            )

            45 -> return getChatOthersTaskViewHolder(
                context, isGroupChat, true
            )

            46 -> return getChatOthersTaskViewHolder(
                context, isGroupChat, true
            )

            else -> return getSelfChatViewHolder(context, isGroupChat, false)
        }
    }

    /**
     * When payloads are present, each payload triggers a full rebind of the card from the current
     * row. Only the self image, video and file cards see the payload object itself.
     * ProgressViewHolder has no branch here, so a payload update on a progress row leaves it as
     * drawn.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        Logger.d("onBindViewHolder with payloads Entered")
        if (payloads.isEmpty()) {
            if (doSuper) {
                super.onBindViewHolder(holder, position, payloads)
            }
        } else {
            for (payload in payloads) {
                // The row is read inside the loop from the list as it is now, so a payload queued
                // before a later edit still binds the latest Chats at this position.
                val chats = mChatList[position]
                if (holder is SelfChatViewHolder) {
                    holder.postCardView.setMerchantCard(
                        chats, timestamp
                    )
                } else if (holder is ChatOthersViewHolder) {
                    holder.postCardView.setMerchantCard(
                        chats, spotUserObject,
                        isGroupChat, timestamp, currentInlineLang
                    )
                } else if (holder is SelfChatViewImageHolder) {
                    holder.postCardView.setMerchantCard(
                        chats, mChatList, timestamp, payload
                    )
                } else if (holder is ChatOthersImageViewHolder) {
                    holder.postCardView.setMerchantCard(
                        chats, mChatList, spotUserObject, timestamp
                    )
                } else if (holder is SelfChatViewVideoHolder) {
                    holder.postCardView.setMerchantCard(
                        chats, timestamp, payload
                    )
                } else if (holder is ChatOthersVideoViewHolder) {
                    holder.postCardView.setMerchantCard(
                        chats, mChatList, spotUserObject, timestamp
                    )
                } else if (holder is SelfChatViewLocationHolder) {
                    holder.postCardView.setMerchantCard(
                        chats, mChatList, timestamp
                    )
                } else if (holder is ChatOthersLocationViewHolder) {
                    holder.postCardView.setMerchantCard(
                        chats, mChatList, spotUserObject, timestamp
                    )
                } else if (holder is SelfChatViewFileHolder) {
                    holder.postCardView.setMerchantCard(
                        chats, mChatList, timestamp, payload
                    )
                } else if (holder is OthersChatViewFileHolder) {
                    holder.postCardView.setMerchantCard(
                        chats, mChatList, spotUserObject, timestamp
                    )
                } else if (holder is UserJoinedInfoViewHolder) {
                    holder.postCardView.setMerchantCard(
                        chats
                    )
                } else if (holder is UserChatDeleteInfoViewHolder) {
                    holder.postCardView.setMerchantCard(
                        chats, timestamp
                    )
                } else if (holder is OthersChatDeleteInfoViewHolder) {
                    holder.postCardView.setMerchantCard(
                        chats, spotUserObject,
                        isGroupChat, timestamp
                    )
                } else if (holder is SelfContactViewHolder) {
                    holder.postCardView.setMerchantCard(
                        chats, timestamp
                    )
                } else if (holder is OtherContactViewHolder) {
                    holder.postCardView.setMerchantCard(
                        chats, mChatList, spotUserObject,
                        isGroupChat, timestamp

                    )
                } else if (holder is SelfChatViewTaskCreatedHolder) {
                    holder.postCardView.setMerchantCard(
                        chats, mChatList, timestamp
                    )
                } else if (holder is ChatOthersTaskCreatedViewHolder) {
                    holder.postCardView.setMerchantCard(
                        chats, mChatList, spotUserObject, timestamp
                    )
                } else if (holder is SelfChatViewTaskHolder) {
                    holder.postCardView.setMerchantCard(
                        chats, mChatList, timestamp
                    )
                } else if (holder is ChatOthersTaskViewHolder) {
                    holder.postCardView.setMerchantCard(
                        chats, mChatList, spotUserObject, timestamp
                    )
                }
            }
        }

    }

    /**
     * Full bind. Progress rows receive only their position. Every other holder gets the Chats at
     * position plus the shared timestamp, and the self image, video and file cards get null where
     * the payload overload passes the payload.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is ProgressViewHolder) {
            holder.postCardView.setMerchantCard(position)
        } else {
            // Cards of most kinds also receive the whole mChatList alongside their own row, while
            // the plain self text, self contact and delete cards receive only their row.
            val chats = mChatList[position]
            if (holder is SelfChatViewHolder) {
                holder.postCardView.setMerchantCard(
                    chats, timestamp
                )
            } else if (holder is ChatOthersViewHolder) {
                holder.postCardView.setMerchantCard(
                    chats, spotUserObject,
                    isGroupChat, timestamp, currentInlineLang
                )
            } else if (holder is SelfChatViewImageHolder) {
                holder.postCardView.setMerchantCard(
                    chats, mChatList,
                    timestamp, null
                )
            } else if (holder is ChatOthersImageViewHolder) {
                holder.postCardView.setMerchantCard(
                    chats, mChatList, spotUserObject, timestamp
                )
            } else if (holder is SelfChatViewVideoHolder) {
                holder.postCardView.setMerchantCard(
                    chats, timestamp, null
                )
            } else if (holder is ChatOthersVideoViewHolder) {
                holder.postCardView.setMerchantCard(
                    chats, mChatList, spotUserObject, timestamp
                )
            } else if (holder is SelfChatViewLocationHolder) {
                holder.postCardView.setMerchantCard(
                    chats, mChatList, timestamp
                )
            } else if (holder is ChatOthersLocationViewHolder) {
                holder.postCardView.setMerchantCard(
                    chats, mChatList, spotUserObject, timestamp
                )
            } else if (holder is SelfChatViewFileHolder) {
                holder.postCardView.setMerchantCard(
                    chats, mChatList, timestamp,
                    null
                )
            } else if (holder is OthersChatViewFileHolder) {
                holder.postCardView.setMerchantCard(
                    chats, mChatList, spotUserObject, timestamp
                )
            } else if (holder is UserJoinedInfoViewHolder) {
                holder.postCardView.setMerchantCard(chats)
            } else if (holder is UserChatDeleteInfoViewHolder) {
                holder.postCardView.setMerchantCard(
                    chats, timestamp
                )
            } else if (holder is OthersChatDeleteInfoViewHolder) {
                holder.postCardView.setMerchantCard(
                    chats, spotUserObject, isGroupChat, timestamp
                )
            } else if (holder is SelfContactViewHolder) {
                holder.postCardView.setMerchantCard(
                    chats, timestamp
                )
            } else if (holder is OtherContactViewHolder) {
                holder.postCardView.setMerchantCard(
                    chats, mChatList, spotUserObject, isGroupChat, timestamp
                )
            } else if (holder is SelfChatViewTaskCreatedHolder) {
                holder.postCardView.setMerchantCard(
                    chats, mChatList, timestamp
                )
            } else if (holder is ChatOthersTaskCreatedViewHolder) {
                holder.postCardView.setMerchantCard(
                    chats, mChatList, spotUserObject, timestamp
                )
            } else if (holder is SelfChatViewTaskHolder) {
                holder.postCardView.setMerchantCard(
                    chats, mChatList, timestamp
                )
            } else if (holder is ChatOthersTaskViewHolder) {
                holder.postCardView.setMerchantCard(
                    chats, mChatList, spotUserObject, timestamp
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return mChatList.size
    }

    /**
     * Checks each row in a fixed priority: a row without newUser gives 0, then postType 12, then
     * an "INFO" type (8), then chatVersion above 1 (30), then deleted, then task, then attachment,
     * then plain text. Example: a self row with attachment type "video" that follows the same
     * user's NORMAL row within a minute gets index 3 and view type 11.
     */
    override fun getItemViewType(position: Int): Int {
        val chat = mChatList[position]
        // Rows with no newUser return here, before shouldShowTime runs, so timestamp keeps the
        // value left by the previous lookup.
        val sender = chat.newUser ?: return 0
        // Only the first attachment's type decides the card, and that element is cast to
        // Attachment.
        val type = if (ObjectHelper.isNotEmpty(chat.attachments)) {
            (chat.attachments[0] as Attachment).attachmentType
        } else {
            ""
        }
        val taskType = chat.taskData?.type ?: ""
        val isSelf = ObjectHelper.isSame(sender.id, userRepository.currentUserId)
        // shouldShowTime runs for this position first, so isPrevSender reads this row's timestamp.
        shouldShowTime(position, chat)
        val isPrevSender = isPreviousChatOfSameUser(position, sender)
        // The index is computed for every row, but only the task, attachment and plain text
        // branches use it.
        val elseCaseIndex = getIndex(isSelf, isPrevSender)

        // These three early returns ignore sender and grouping. Their holders (progress, joined
        // info, update app) take no repeat flag.
        if (12 == chat.postType) return 12
        if (chat.type != null && ObjectHelper.isSame(
                "INFO",
                chat.type
            )
        ) return 8
        if (chat.chatVersion > 1) return 30

        // Deleted chats are resolved before task and attachment checks.
        if (chat.isDeleted) {
            return handleChatCardDelete(isSelf, isPrevSender)
        }
        // Task data beats attachments, so a row with both is drawn as a task card. The
        // shouldShowTime calls here and below recompute, from the same two rows, the value already
        // set above.
        if (ObjectHelper.isNotEmpty(taskType)) {
            shouldShowTime(position, chat)
            return handleChatCardTask(taskType, elseCaseIndex)
        }
        if (ObjectHelper.isNotEmpty(type)) {
            shouldShowTime(position, chat)
            return handleChatCardAttachment(type, elseCaseIndex)
        }
        shouldShowTime(position, chat)
        // Plain text fallback, also reached when the task type and the attachment type are both
        // empty.
        return ELSE_CASE[elseCaseIndex]
    }

    /**
     * Sets timestamp to true for the first row. For any other row it is true only when this row
     * and the one before both have a positive modifiedAt and this one is more than 60,000 ms
     * later. Rows 90,000 ms apart give true; exactly 60,000 ms, a missing date, or a row older
     * than the one before it all give false.
     */
    private fun shouldShowTime(position: Int, chat: Chats) {
        timestamp = false
        timestamp = if (position > 0) {
            val timeDiffSend = chat.modifiedAt?.time ?: 0L
            val other = mChatList[position - 1]
            val timeDiffRecv = other.modifiedAt?.time ?: 0L
            if (timeDiffSend > 0 && timeDiffRecv > 0) timeDiffSend - timeDiffRecv > 60 * 1000 else false
        } else {
            true
        }
    }

    /**
     * Groups a row under the previous one only when all three hold: the previous row has the same
     * sender id, its type is exactly "NORMAL", and this row shows no time label. The first row is
     * never grouped.
     */
    private fun isPreviousChatOfSameUser(
        position: Int,
        sender: SpotUser
    ): Boolean {
        if (position > 0) {
            val other = mChatList[position - 1]
            if (ObjectHelper.isSame(
                    sender.id,
                    other.newUser?.id
                ) && ObjectHelper.isSame("NORMAL", other.type) && !timestamp
            ) return true
        }
        return false
    }

    /**
     * Task type strings are compared exactly. An unknown type falls back to the plain text mapping
     * with the same index.
     */
    private fun handleChatCardTask(taskType: String, elseCaseIndex: Int): Int {
        return when (taskType) {
            "OPEN_TASK" -> CASE_TASK_OPEN[elseCaseIndex]
            "REMINDER" -> CASE_TASK_REMINDER[elseCaseIndex]
            "CANCELED" -> CASE_TASK_CANCELED[elseCaseIndex]
            "COMPLETED" -> CASE_TASK_COMPLETE[elseCaseIndex]
            else -> ELSE_CASE[elseCaseIndex]
        }
    }

    /**
     * Attachment type strings are compared exactly and in lowercase. An unknown type falls back to
     * the plain text mapping with the same index.
     */
    private fun handleChatCardAttachment(type: String, elseCaseIndex: Int): Int {
        return when (type) {
            "video" -> CASE_VIDEO[elseCaseIndex]
            "image" -> CASE_IMAGE[elseCaseIndex]
            "image_preview" -> CASE_IMAGE_PREVIEW[elseCaseIndex]
            "file" -> CASE_FILE[elseCaseIndex]
            "location" -> CASE_LOCATION[elseCaseIndex]
            "contact" -> CASE_CONTACT[elseCaseIndex]
            else -> ELSE_CASE[elseCaseIndex]
        }
    }

    /**
     * With toInt turning true into 1 and false into 0, the result lies in 0 to 3. Example: a self
     * row that does not follow its own previous row gives 1 * 2 + 0 = 2.
     */
    private fun getIndex(isSelf: Boolean, isPrevSender: Boolean): Int {
        return isSelf.toInt() * 2 + isPrevSender.toInt()
    }

    /**
     * Deleted rows use three view types of their own. Self is always 18 regardless of grouping;
     * others get 20 when grouped and 19 otherwise.
     */
    private fun handleChatCardDelete(isSelf: Boolean, isPrevSender: Boolean): Int {
        return if (isSelf) {
            18
        } else {
            if (isPrevSender) {
                20
            } else {
                19
            }
        }
    }

    companion object{
        // View types indexed by getIndex(): others, others repeat, self, self repeat
        private val CASE_CONTACT = arrayOf(28, 26, 27, 25)
        private val CASE_FILE = arrayOf(15, 17, 14, 16)
        /**
         * For image_preview, others rows map to 1 and 3, the others text card, while self rows map
         * to 4 and 7, the same self image types as CASE_IMAGE.
         */
        private val CASE_IMAGE_PREVIEW = arrayOf(1, 3, 4, 7)

        private val CASE_IMAGE = arrayOf(5, 6, 4, 7)
        private val CASE_VIDEO = arrayOf(10, 13, 9, 11)
        private val ELSE_CASE = arrayOf(1, 3, 0, 2)
        private val CASE_LOCATION = arrayOf(23, 24, 21, 22)

        /**
         * The task arrays use 31 to 38 for self and 39 to 46 for others. In each array the repeat
         * form is the non-repeat one plus 4, e.g. 31 and 35 for a self open task.
         */
        private val CASE_TASK_OPEN = arrayOf(39, 43, 31, 35)
        private val CASE_TASK_COMPLETE = arrayOf(40, 44, 32, 36)

        private val CASE_TASK_REMINDER = arrayOf(41, 45, 33, 37)
        private val CASE_TASK_CANCELED = arrayOf(42, 46, 34, 38)
    }
}
