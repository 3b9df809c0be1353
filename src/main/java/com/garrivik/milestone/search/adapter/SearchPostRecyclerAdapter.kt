/*
 * Renders search-result posts as cards in a RecyclerView, each with a header, an optional group
 * name, a preview of the first attachment and a text body with the search match highlighted. The
 * adapter keeps its own copy of the posts, and setPostList replaces that copy and sends change
 * notifications. Each card's click and group-name click read the holder's current adapter position
 * at click time. Binding runs through SearchPostViewHolder.setCard, which picks the header,
 * preview and text source for the post. A search term has to be set before any post that carries
 * rich text is bound. The spannable converted from rich text is cached on the Post itself.
 */
package com.garrivik.milestone.search.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.garrivik.base.quilltospan.ConvertTextToSpan
import com.garrivik.base.quilltospan.data.ProcessedText
import com.garrivik.base.quilltospan.listener.SpanListener
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.extension.firstLetterOnly
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.RichText
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R
import java.util.Locale

/**
 * The constructor copies the given posts into the adapter's own list, and the list passed in must
 * not be null. A null click listener leaves the cards and group names without click handlers.
 */
class SearchPostRecyclerAdapter(postList: List<Post>?,
                                private val onItemClickListener: OnItemClickListener?) :
        RecyclerView.Adapter<SearchPostRecyclerAdapter.SearchPostViewHolder>() {

    /**
     * Because the adapter owns this list, later changes to the caller's list are not shown until
     * setPostList is called.
     */
    private val postList = ArrayList<Post>()
    /**
     * Read once when the adapter is built. setUserUi compares each author against it to decide
     * when to show the "you" label.
     */
    private val currentUserId = UserRepository.instance.currentUserId
    /**
     * Only the rich-text path uses this term to find the span to highlight. Plain-text highlights
     * come from the post's own start and end indices.
     */
    private var searchTerm: String? = null

    init {
        this.postList.addAll(postList!!)
    }

    /**
     * Sends no change notification. A setPostList call that follows sees an old size of 0 and
     * refreshes every row.
     */
    fun clearList() {
        this.postList.clear()
    }


    fun setSearchTerm(searchTerm: String?) {
        this.searchTerm = searchTerm
    }

    /**
     * For example, going from 5 rows to 3 marks rows 0 to 2 as changed and reports rows 3 and 4 as
     * removed. Going from 0 rows to 0 rows ends in empty range notifications.
     */
    @Synchronized
    fun setPostList(postList: List<Post>) {
        val oldSize = this.postList.size
        val newSize = postList.size
        this.postList.clear()
        this.postList.addAll(postList)
        // Going from an empty list to a non-empty one refreshes everything. Any other change
        // refreshes the rows both lists hold, then reports the added rows or the removed ones.
        if (oldSize == 0 && newSize > 0) {
            notifyDataSetChanged()
        } else {
            notifyItemRangeChanged(0, minOf(oldSize, newSize))
            if (newSize > oldSize) notifyItemRangeInserted(oldSize, newSize - oldSize)
            else notifyItemRangeRemoved(newSize, oldSize - newSize)
        }
    }

    /**
     * The card click passes the clicked view, its adapter position and the post. The group-name
     * click passes only the post.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, holderPosition: Int, post: Post)
        fun onGroupNameClick(post: Post)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchPostViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.search_post_card, parent, false)
        val holder = SearchPostViewHolder(view)
        if (onItemClickListener != null) {
            // The position is read when the click happens, not when the holder is created, so a
            // recycled or shifted row still reports its current post.
            view.setOnClickListener { onItemClickListener.onItemClick(holder.itemView, holder.bindingAdapterPosition, postList[holder.bindingAdapterPosition]) }
        }
        return holder
    }

    override fun onBindViewHolder(holder: SearchPostViewHolder, position: Int) {
        // Guards against a position that is no longer inside the list.
        if (position < itemCount) {
            holder.setCard(postList[position])
        }
    }

    override fun getItemCount(): Int {
        return ObjectHelper.getSize(postList)
    }

    /**
     * Declared inner so that it can read the adapter's list, listener, search term and current
     * user id.
     */
    inner class SearchPostViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var layout: ConstraintLayout
        private val tvGroupName: SCTextView
        private val tvUserName: SCTextView
        private val tvAppName: SCTextView
        private val tvTimeDiff: SCTextView
        private val tvUserDesignation: SCTextView
        private val viewSeparator: View
        private val grpUserInfo: Group
        private val grpAppName: Group
        private val tvTextContent: SCTextView
        private val tvUserInitial: SCTextView
        private val ivUserProfile: ShapeableImageView
        private val ivPostImage: ImageView
        private val tvImageCount: SCTextView
        private val grpImage: Group
        private val ivPlay: ImageView

        init {
            // The root of search_post_card must be a ConstraintLayout, or this cast throws.
            layout = view as ConstraintLayout
            tvGroupName = view.findViewById(R.id.tv_group_name)
            tvUserName = view.findViewById(R.id.tv_user_name)
            tvAppName = view.findViewById(R.id.tv_app_name)
            tvTimeDiff = view.findViewById(R.id.tv_time_diff)
            tvUserDesignation = view.findViewById(R.id.tv_user_designation)
            viewSeparator = view.findViewById(R.id.view_separator_dot)
            grpUserInfo = view.findViewById(R.id.grp_user_info)
            grpAppName = view.findViewById(R.id.grp_app_name)
            tvTextContent = view.findViewById(R.id.tv_text_content)
            tvUserInitial = view.findViewById(R.id.tv_user_initial)
            ivUserProfile = view.findViewById(R.id.iv_user_profile)
            ivPostImage = view.findViewById(R.id.iv_post_image)
            tvImageCount = view.findViewById(R.id.tv_image_count)
            grpImage = view.findViewById(R.id.grp_image)
            ivPlay = view.findViewById(R.id.iv_play)
            // Both avatar views stay hidden until setProfileImage picks which one to show.
            tvUserInitial.visibility = View.GONE
            ivUserProfile.visibility = View.GONE
            if (onItemClickListener != null) {
                // Wired once per holder. The post is looked up by position at click time.
                tvGroupName.setOnClickListener { onItemClickListener.onGroupNameClick(postList[bindingAdapterPosition]) }
            }
            coloriseUi()
        }

        /**
         * Theme colours are applied once when the holder is created, not on each bind.
         */
        private fun coloriseUi() {
            ColoriseUtil.coloriseText(tvTextContent, AppTheme.getInstance(tvTextContent.context).greyTextColor)
            ColoriseUtil.coloriseText(tvImageCount, AppTheme.getInstance(tvImageCount.context).greyTextColor)
            ColoriseUtil.coloriseText(tvTimeDiff, AppTheme.getInstance(tvTimeDiff.context).greyTextColor)
            ColoriseUtil.coloriseText(tvUserDesignation, AppTheme.getInstance(tvUserDesignation.context).greyTextColor)
            ColoriseUtil.coloriseText(tvUserName, AppTheme.getInstance(tvUserName.context).darkTextColor)
            ColoriseUtil.coloriseText(tvUserInitial, AppTheme.getInstance(tvUserInitial.context).primaryDarkColor)
            ColoriseUtil.coloriseText(tvAppName, AppTheme.getInstance(tvAppName.context).greyTextColor)
            ColoriseUtil.coloriseViewBackground(tvGroupName, AppTheme.getInstance(tvGroupName.context).secondaryColor)
            ColoriseUtil.coloriseText(tvGroupName, AppTheme.getInstance(tvGroupName.context).primaryDarkColor)
            tvTextContent.setLinkTextColor(AppTheme.getInstance(tvTextContent.context).primaryDarkColor)

        }

        /**
         * Resets the initial text first, so a recycled holder does not keep the previous author's
         * letter. With an image URL, the image is loaded with a placeholder. Without one, the
         * image view stays visible but is tinted with the secondary colour as a backdrop, and the
         * first letter of the name is drawn over it. Rounded corners are applied in both cases.
         * Any exception is logged and the card keeps whatever was already set.
         */
        private fun setProfileImage(imageUrl: String?, username: String?) {
            try {
                tvUserInitial.text = ""
                if (!imageUrl.isNullOrEmpty()) {
                    ivUserProfile.visibility = View.VISIBLE
                    ivUserProfile.clearColorFilter()
                    tvUserInitial.visibility = View.GONE
                    GlideUtils.loadImage(imageUrl, R.drawable.group_placeholder, ivUserProfile)
                } else {
                    tvUserInitial.visibility = View.VISIBLE
                    if (!ObjectHelper.isEmpty(username))
                        tvUserInitial.setText(username?.firstLetterOnly())
                    ColoriseUtil.coloriseText(tvUserInitial, AppTheme.getInstance(tvUserInitial.context).primaryDarkColor)
                    ivUserProfile.visibility = View.VISIBLE
                    ivUserProfile.background = null
                    ivUserProfile.setColorFilter(AppTheme.getInstance(ivUserProfile.context).secondaryColor)
                }
                DisplayUtils.getInstance().addRoundedCorner(ivUserProfile,
                        R.dimen.dimen_18)
            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logError(e)
            }
        }

        /**
         * A sponsored post with the APPROVAL template gets the same user header as an ordinary
         * post, while other sponsored posts show the app name instead. Only the first attachment
         * gets a preview, but the count uses all of them. The text body uses the first source that
         * is present, in this order: richText, contentRichText, matchedText, and then text,
         * subtitle or content as chosen by searchTextLocation.
         */
        fun setCard(post: Post) {
            try {
                viewSeparator.visibility = View.GONE
                tvUserDesignation.visibility = View.GONE
                if (post.type.equals("SPONSORED", ignoreCase = true)) {
                    if ("APPROVAL".equals(post.template, ignoreCase = true)) {
                        setUserUi(post)
                    } else {
                        setSponsoredUi(post)
                    }
                } else {
                    setUserUi(post)
                }

                val groupInfo = post.groupInfo
                if (groupInfo != null) {
                    if (!ObjectHelper.isEmpty(groupInfo.name)) {
                        tvGroupName.text = groupInfo.name
                        tvGroupName.visibility = View.VISIBLE
                    } else {
                        tvGroupName.visibility = View.GONE
                    }
                } else {
                    tvGroupName.visibility = View.GONE
                }

                // Only the first attachment is previewed. The full size is passed on for the count
                // label.
                if (!ObjectHelper.isEmpty(post.attachments)) {
                    val attachment = post.attachments[0]
                    setImageAttachment(attachment, post.attachments.size)
                } else {
                    tvImageCount.visibility = View.GONE
                    grpImage.visibility = View.GONE
                    ivPlay.visibility = View.GONE
                    ivPostImage.visibility = View.GONE
                }
                if (ObjectHelper.isNotEmpty(post.richText)) {
                    setRichTextContent(post, post.richText)
                } else if (ObjectHelper.isNotEmpty(post.contentRichText)) {
                    setRichTextContent(post, post.contentRichText)
                } else if (ObjectHelper.isNotEmpty(post.matchedText)) {
                    setSpannedText(post.matchedText, post.startIndex, post.endIndex)
                } else if (ObjectHelper.isSame(post.searchTextLocation, "text")
                        && !ObjectHelper.isEmpty(post.text)) {
                    setSpannedText(post.text, post.startIndex, post.endIndex)
                } else if (ObjectHelper.isSame(post.searchTextLocation, "subtitle")
                        && !ObjectHelper.isEmpty(post.subtitle)) {
                    setSpannedText(post.subtitle, post.startIndex, post.endIndex)
                } else if (ObjectHelper.isSame(post.searchTextLocation, "content")
                        && !ObjectHelper.isEmpty(post.content)) {
                    setSpannedText(post.content, post.startIndex, post.endIndex)
                } else {
                    // Sets a single space so a recycled card does not keep the previous post's
                    // text.
                    tvTextContent.text = " "
                }
            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logError(e)
                Logger.e(e)
            }
        }

        /**
         * Converts the Quill data with ConvertTextToSpan only when the post has no cached result,
         * or when the cached spannable or block list is empty. A new result is stored back on the
         * post so later binds skip the conversion. The first case-insensitive match of searchTerm
         * in the spannable then gets a background colour.
         */
        private fun setRichTextContent(post: Post, richText: RichText?) {
            val convertTextToSpan = ConvertTextToSpan()
            val listener = spanListener
            var processedText: ProcessedText? = post.processedText

            if (ObjectHelper.isNotEmpty(richText)) {
                if (ObjectHelper.isNotEmpty(richText!!.data)) {
                    if (processedText == null ||
                            ObjectHelper.isEmpty(processedText.spannable) ||
                            ObjectHelper.isEmpty(processedText.blockList)) {
                        processedText = convertTextToSpan.getSpanFromQuill(
                                richText.data,
                                AppTheme.getInstance(tvTextContent.context).colorProps,
                                listener
                        )
                        post.processedText = processedText
                    }
                }
            }

            if (ObjectHelper.isNotEmpty(richText)) {
                if (processedText != null) {
                    val indexInSpannable =
                            getIndexInSpannable(searchTerm!!, SpannableString.valueOf(processedText.spannable))
                    Logger.d("start " + indexInSpannable[0] + " | end: " + indexInSpannable[1]
                            + " | text: " + processedText.spannable)
                    // indexOf gives -1 when there is no match. For example, the term "dog" in "The
                    // Cat" gives -1 and 2 and is skipped. The term "cat" gives 4 and 7, and with a
                    // length of 7 it gets highlighted.
                    if (indexInSpannable[0] >= 0
                            && indexInSpannable[1] > indexInSpannable[0]
                            && processedText.spannable.length >= indexInSpannable[1]) {
                        Logger.d("adding background")
                        processedText.spannable.setSpan(
                                BackgroundColorSpan(AppTheme.getInstance(tvTextContent.context).secondaryLightColor),
                                indexInSpannable[0],
                                indexInSpannable[1],
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    tvTextContent.text = processedText.spannable
                }
            }
        }

        /**
         * Returns the start and end of the first match, ignoring case. Both strings are
         * lower-cased with Locale.ROOT so the result does not depend on the device language. The
         * end is always the start plus the term length, even when the start is -1.
         */
        private fun getIndexInSpannable(searchText: String, text: SpannableString): IntArray {
            val indices = IntArray(2)
            indices[0] = text.toString().lowercase(Locale.ROOT).indexOf(searchText.lowercase(Locale.ROOT))
            indices[1] = indices[0] + searchText.length
            return indices
        }

        /**
         * A getter, so a new listener object is built each time it is read. Each callback finds
         * the current fragment through the text view's context, which must be an AppCompatActivity
         * for the cast to work.
         */
        private val spanListener: SpanListener
            get() = object : SpanListener {
                override fun onMentionClick(id: String, name: String) {
                    Logger.d(String.format("id %s name %s", id, name))
                    val fragment = FragmentUtils.getInstance().getCurrentFragment(tvTextContent.context as AppCompatActivity)
                    fragment?.handleUserClick(id, name, 101)
                }

                override fun onHashTagClick(hashTag: String) {
                    Logger.d("hashTag : $hashTag")
                    val fragment = FragmentUtils.getInstance().getCurrentFragment(tvTextContent.context as AppCompatActivity)
                    fragment?.searchHashTag(hashTag)
                }

                override fun onUrlClick(url: String) {
                    Logger.d("url : $url")
                    val fragment = FragmentUtils.getInstance().getCurrentFragment(tvTextContent.context as AppCompatActivity)
                    fragment?.loadChromeCustomTabs(url)
                }
            }

        /**
         * Requires sponsoredData to be present. The app name is upper-cased with the device's
         * default locale.
         */
        private fun setSponsoredUi(post: Post) {
            grpAppName.visibility = View.VISIBLE
            grpUserInfo.visibility = View.GONE

            val sponsoredData = post.sponsoredData!!
            if (!ObjectHelper.isEmpty(sponsoredData.appName)) {
                tvAppName.text = sponsoredData.appName.uppercase(Locale.getDefault())
            }
        }

        /**
         * The separator and designation are hidden again here, because this method is also reached
         * directly for APPROVAL sponsored posts. post.user must not be null. The relative time is
         * set only when createdAt is present.
         */
        private fun setUserUi(post: Post) {

            grpAppName.visibility = View.GONE
            grpUserInfo.visibility = View.VISIBLE
            viewSeparator.visibility = View.GONE
            tvUserDesignation.visibility = View.GONE

            val user = post.user
            setProfileImage(post.user!!.profileImage, post.user!!.name)
            if (post.createdAt != null) {
                tvTimeDiff.text = DateTimeUtils.getInstance().getTimeDiffText(post.createdAt!!.time)
            }

            if (user != null) {
                // When the author is the signed-in user, the card shows the localised "you"
                // string. That user's profile image and thumbnail URLs are also saved to
                // preferences.
                if (ObjectHelper.isSame(currentUserId, user.id)) {
                    tvUserName.setText(R.string.txt_you)
                    PreferenceManager.saveProfilePicServerUrl(user.profileImage)
                    PreferenceManager.saveProfilePicServerThumbNailUrl(user.thumbNailImage)
                } else {
                    // Trim leading and trailing whitespace/control characters from the name
                    val value = user.name
                    // For example, "  Ann \n" moves startIndex to 2 and endIndex to 4, which gives
                    // "Ann". An empty or all-whitespace name ends with startIndex greater than
                    // endIndex, which gives an empty string.
                    var startIndex = 0
                    var endIndex = value.length - 1
                    var startFound = false
                    while (startIndex <= endIndex) {
                        val index = if (!startFound) {
                            startIndex
                        } else {
                            endIndex
                        }
                        // Any character at or below the space character counts as padding, which
                        // includes tabs, newlines and other control characters.
                        val padChar = value[index] <= ' '
                        if (!startFound) {
                            if (!padChar) {
                                startFound = true
                            } else {
                                startIndex++
                            }
                        } else {
                            if (!padChar) {
                                break
                            }
                            endIndex--
                        }
                    }
                    tvUserName.text = value.subSequence(startIndex, endIndex + 1).toString()
                }
            }
        }

        /**
         * A negative start index means there is no highlight, so only the formatted post text is
         * shown. Otherwise FeedUtils.getIndexInPlainText turns the post's indices into the pair
         * that bounds the background span.
         */
        private fun setSpannedText(text: String, startIndex: Int, endIndex: Int) {
            if (startIndex < 0) {
                tvTextContent.text = FeedUtils.getInstance().getSpannablePostText(text)
            } else {
                val indexArray = FeedUtils.getInstance().getIndexInPlainText(startIndex, endIndex, text)
                val spannable = FeedUtils.getInstance().getSpannablePostText(text)
                spannable.setSpan(
                        BackgroundColorSpan(AppTheme.getInstance(tvTextContent.context).secondaryLightColor),
                        indexArray[0],
                        indexArray[1],
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                tvTextContent.text = spannable
            }
        }

        /**
         * Files show an icon chosen by MIME type. Images load from the attachment URL, and videos
         * load their snapshot with a play overlay. Any other type hides the preview group. Only
         * files and images with more than one attachment get a plural count label, for example "3
         * photos".
         */
        private fun setImageAttachment(attachment: Attachment, size: Int) {
            val mimeType = attachment.mimeType
            var attachmentCountStr = ""
            when {
                attachment.attachmentType.equals("file", ignoreCase = true) -> {
                    FileUtils.instance.setDocumentIcon(ivPostImage, mimeType)
                    if (size > 1)
                        attachmentCountStr = StringUtils.getInstance().getPluralValue(R.plurals.document, size)
                    grpImage.visibility = View.VISIBLE
                    ivPlay.visibility = View.GONE
                }
                attachment.attachmentType.equals("image", ignoreCase = true) -> {
                    GlideUtils.loadImage(attachment.attachmentUrl, ivPostImage)
                    if (size > 1) attachmentCountStr = StringUtils.getInstance().getPluralValue(R.plurals.photo, size)
                    grpImage.visibility = View.VISIBLE
                    ivPlay.visibility = View.GONE
                }
                attachment.attachmentType.equals("video", ignoreCase = true) -> {
                    GlideUtils.loadImage(attachment.snapshotUrl, ivPostImage)
                    grpImage.visibility = View.VISIBLE
                    ivPlay.visibility = View.VISIBLE
                }
                else -> {
                    grpImage.visibility = View.GONE
                    ivPlay.visibility = View.GONE
                }
            }

            // Always assigned, so an empty string clears a count left over from a recycled card.
            tvImageCount.text = attachmentCountStr
        }
    }
}
