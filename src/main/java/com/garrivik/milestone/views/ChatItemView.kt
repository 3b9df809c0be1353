/*
 * Binds one list row from either a Chats entry (an open chat) or a Groups entry (a group offered
 * to join) through the two setMerchantCard overloads. Each overload sets every name, description,
 * time, unread, mute and join view plus the photo, so binding one kind over the other leaves
 * nothing stale. Each also stores a Bundle, which the row's click listener later hands to
 * ChatFragment. Photo taps go to whatever callback addImageClick last stored.
 */
package com.garrivik.milestone.views

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.garrivik.milestone.home.chats.ChatFragment
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.belvelor.common.R
import com.belvelor.common.databinding.ChatGroupSwipeLayoutBinding

/**
 * One row of the chat list: a group chat, a one-to-one chat, or a group the user may join.
 * Tapping the row opens its chat.
 */
class ChatItemView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val binding = ChatGroupSwipeLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    private var imageClick: ((View) -> Unit)? = null
    private var chatBundle: Bundle? = null

    init {
        binding.groupPhoto.setOnClickListener { view -> imageClick?.invoke(view) }
        // Until a setMerchantCard call stores a bundle, a tap does nothing; a context that is not
        // itself an Activity is passed on as null.
        setOnClickListener {
            val bundle = chatBundle ?: return@setOnClickListener
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                context as? Activity, ChatFragment::class.java, bundle, true, true
            )
        }
    }

    fun addImageClick(click: (View) -> Unit) {
        imageClick = click
    }

    fun setMerchantCard(chats: Chats) {
        val group = chats.group
        // A group wins over the other user; with neither, the name is empty and the row still
        // shows as a one-to-one chat.
        val name = group?.name ?: chats.newUser?.name.orEmpty()
        showName(name, group != null)
        // While someone is typing, that replaces the last message.
        binding.groupDescription.text =
            if (ObjectHelper.isNotEmpty(chats.typingText)) chats.typingText else chats.text
        // A missing modifiedAt gives an empty time, clearing any earlier one.
        binding.tvTime.text = chats.modifiedAt?.let { DateTimeUtils.getInstance().getDateTimeGroupListing(it) }.orEmpty()
        binding.unreadChatCount.visibility = if (ObjectHelper.isNotEmpty(chats.unreadLabel)) VISIBLE else GONE
        binding.unreadChatCount.text = chats.unreadLabel
        binding.muteChat.visibility = if (chats.isNotify) GONE else VISIBLE
        binding.tvJoin.visibility = GONE
        // For a one-to-one chat, the same picture also goes into the bundle as userProfileImage.
        val icon = group?.icon ?: chats.newUser?._profileImg
        loadPhoto(icon)
        // Both kinds carry groupName and isBlocked; group chats add the group keys, and one-to-one
        // chats add the other user's id, picture and object.
        chatBundle = Bundle().apply {
            if (group != null) {
                putString("groupId", group.id)
                putString("groupIcon", group.icon)
                putBoolean("isTaskGroup", group.isTaskGroup)
            } else {
                putString("targetUsersId", chats.newUser?.id)
                putString("userProfileImage", icon)
                putParcelable("spotUserObject", chats.newUser)
            }
            putString("groupName", name)
            putBoolean("isBlocked", chats.isBlocked)
        }
    }

    fun setMerchantCard(groups: Groups) {
        showName(groups.name, true)
        binding.groupDescription.text = groups.description
        binding.tvTime.text = ""
        binding.unreadChatCount.visibility = GONE
        binding.muteChat.visibility = GONE
        binding.tvJoin.visibility = VISIBLE
        loadPhoto(groups.icon)
        // Unlike an open group chat, a joinable group's bundle has no isBlocked entry.
        chatBundle = Bundle().apply {
            putString("groupId", groups.id)
            putString("groupName", groups.name)
            putString("groupIcon", groups.icon)
            putBoolean("isTaskGroup", groups.isTaskGroup)
        }
    }

    /**
     * Both name views get the text, and only their visibility picks which one shows.
     */
    private fun showName(name: String, isGroup: Boolean) {
        binding.groupName.visibility = if (isGroup) VISIBLE else GONE
        binding.individualName.visibility = if (isGroup) GONE else VISIBLE
        binding.groupName.text = name
        binding.individualName.text = name
    }

    private fun loadPhoto(url: String?) {
        Glide.with(this).load(url).placeholder(R.drawable.group_placeholder).into(binding.groupPhoto)
    }
}
