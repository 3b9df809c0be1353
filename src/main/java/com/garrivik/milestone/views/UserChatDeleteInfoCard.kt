/*
 * Renders a chat entry for a deleted message as a grey rounded bubble, with an optional timestamp
 * line. The constructor that takes attributes inflates the layout and binds the two text views.
 * setMerchantCard then fills them from a Chats item.
 */
package com.garrivik.milestone.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R

/**
 * Shows a deleted chat message, optionally with its timestamp.
 */
class UserChatDeleteInfoCard : RelativeLayout {

    lateinit var mRootLayout: RelativeLayout
    lateinit var tvTimestamp : SCTextView
    lateinit var tvMessage: SCTextView
    lateinit var chat: Chats

    constructor(context: Context) : super(context)
    /**
     * LayoutInflater builds views from XML through this two-argument constructor, which is the one
     * that inflates the layout here.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        // Inflating with this as the root attaches the layout and returns this view itself, so
        // mRootLayout is the card.
        mRootLayout = LayoutInflater.from(context).inflate(
                R.layout.user_chat_delete, this) as RelativeLayout
        tvTimestamp = mRootLayout.findViewById(R.id.tv_timestamp)
        tvMessage = mRootLayout.findViewById(R.id.tv_chat_deleted)
    }

    fun setMerchantCard(chat: Chats, timestamp: Boolean) {
        try {
            this.chat = chat
            tvMessage.text = chat.text
            val modifiedAt = chat.modifiedAt
            // The timestamp appears only when requested and modifiedAt is set; otherwise it is
            // removed from the layout.
            if (timestamp && modifiedAt != null) {
                tvTimestamp.visibility = View.VISIBLE
                tvTimestamp.text = DateTimeUtils.getInstance().getDateTime(modifiedAt)
            } else {
                tvTimestamp.visibility = View.GONE
            }
            // Both selector colours are deleted_chat, so the background, rounded at 8dp, looks the
            // same in every state.
            ColoriseUtil.coloriseViewSelectorwithRadius(DisplayUtils.getInstance().convertDpToPixel(8f).toFloat(), tvMessage,
              ContextCompat.getColor(tvMessage.context, R.color.deleted_chat),
              ContextCompat.getColor(tvMessage.context, R.color.deleted_chat), 1)
            ColoriseUtil.coloriseText(tvMessage, AppTheme.getInstance
            (context).lightGreyTextColor)
        }catch (e: Exception){
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }
}
