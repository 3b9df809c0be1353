/*
 * Shows a one-line notice that a user joined a chat, built from the entry's time and content text.
 * The init block inflates the layout and binds title. setMerchantCard fills the title and colours
 * it light grey.
 */
package com.garrivik.milestone.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R

/**
 * This view actually is for showing the user joined the chats
 * added info!
 */
class UserJoinedInfoCard(context: Context, attrs: AttributeSet?) :
        RelativeLayout(context, attrs) {

    lateinit var mRootLayout: RelativeLayout
    lateinit var title: SCTextView

    private fun init() {
        mRootLayout = LayoutInflater.from(context)
          .inflate(R.layout.user_joined_layout, this) as RelativeLayout
        title = mRootLayout.findViewById(R.id.tv_user_joiined)
    }

    fun setMerchantCard(chats: Chats) {
        try {
            val modifiedAt = chats.modifiedAt
            // Stays null when modifiedAt is missing, and the string templates below then print it
            // as "null".
            var dateTime: String? = null
            if(modifiedAt != null){
                dateTime = DateTimeUtils.getInstance().getDateTime(modifiedAt)
            }
            val newUser = chats.newUser
            // A null newUser throws here, and the empty catch below leaves the title unchanged.
            val userId = newUser!!.id
            val myUserId = UserRepository.instance.currentUserId
            // ownContent is used only when the joined user is the current user (ids compared
            // ignoring case) and ownContent is non-empty. Otherwise content is used if it is
            // non-empty, and if neither applies the title keeps its previous text.
            if(userId.equals(myUserId, ignoreCase = true) && chats.ownContent!=null &&
              chats.ownContent!!.isNotEmpty()){
                title.text = "$dateTime , ${chats.ownContent}"
            }else{
                if(chats.content!= null && chats.content!!.isNotEmpty())
                    title.text = "$dateTime , ${chats.content}"
            }
            ColoriseUtil.coloriseText(title, AppTheme.getInstance(context).lightGreyTextColor)
        }catch (e :Exception){}
    }

    init {
        init()
    }
}
