/*
 * A custom Android layout that shows the attachments picked for a comment as a horizontal list
 * with a count label, a cancel action and an add button, or in their place a link preview card
 * with a loading shimmer. The view keeps its own attachments list in step with the adapter's
 * positions. New items are appended to both. Every removal path updates the list and then calls
 * setAttachmentsCount to refresh the label and which group is visible. Taps are forwarded through
 * safe calls to the InteractionListener, so they are dropped until setInteractionListener is
 * called.
 */
package com.garrivik.milestone.views.custom.comments

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.garrivik.milestone.adapters.SelectedAttachmentAdapter
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.TemplateData
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R

class SelectedAttachmentsView : ConstraintLayout, View.OnClickListener, SelectedAttachmentAdapter.OnClickListener {

    private val clSelectedAttachment: ConstraintLayout
    private val attachmentsCountTV: SCTextView
    private val cancelTV: SCTextView
    val divider: View
    val addAttachmentPhotoIV: ImageView
    private val seletedAttachmentsView: RecyclerView
    val attachmentsGroup: Group
    private val embedlyGroup: Group
    private val linkLayout: CommentDetailLinkView
    private val removeIV: ImageView
    private val embedlyShimmerLayout: ShimmerFrameLayout
    /**
     * Mirror of the adapter's contents in the same order; setAdapter relies on this to compute
     * where new items are inserted.
     */
    private val attachments: ArrayList<Attachment> = ArrayList()
    /**
     * Created lazily on the first setAdapter call; clearView sets it back to null so the next add
     * builds a fresh adapter.
     */
    private var selectedAttachmentAdapter: SelectedAttachmentAdapter? = null
    private var interactionListener: InteractionListener? = null

    fun setInteractionListener(interactionListener: InteractionListener) {
        this.interactionListener = interactionListener
    }

    fun setBgColor(color: Int) {
        ColoriseUtil.coloriseBackgroundView(clSelectedAttachment, color)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_selected_attachments, this, true)
        clSelectedAttachment = findViewById(R.id.cl_selected_attachments)
        attachmentsCountTV = findViewById(R.id.tv_attachments_count)
        cancelTV = findViewById(R.id.tv_cancel)
        divider = findViewById(R.id.horizontal_line)
        addAttachmentPhotoIV = findViewById(R.id.add_attachment_photo)
        seletedAttachmentsView = findViewById(R.id.selected_attachments_list)
        attachmentsGroup = findViewById(R.id.attachments_group)
        linkLayout = findViewById(R.id.link_layout)
        removeIV = findViewById(R.id.remove_iv)
        embedlyGroup = findViewById(R.id.embedly_layout)
        embedlyShimmerLayout = findViewById(R.id.embedly_shimmer_layout)
        addAttachmentPhotoIV.setOnClickListener(this)
        removeIV.setOnClickListener(this)
        styleViews()
    }

    /**
     * Add selected attachments to view
     */
    fun addAttachments(attachmentList: ArrayList<Attachment>) {
        // The cancel listener is attached only here, so tapping cancel does nothing before the
        // first batch is added.
        cancelTV.setOnClickListener(this)
        ColoriseUtil.coloriseText(cancelTV, AppTheme.getInstance(context).primaryColor)
        val attachments = ArrayList<Attachment>()
        for (attachment in attachmentList) {
            // A video anywhere in the incoming batch replaces the whole selection. For example,
            // two selected images plus a batch holding one video leaves only that video.
            if (ObjectHelper.isSame(attachment.attachmentType, "video")) {
                this.attachments.clear()
                selectedAttachmentAdapter?.removeAllAttachments()
                break
            }
        }
        // Items already selected are skipped, matched by equals through indexOf. Duplicates within
        // the same batch are both kept, because this.attachments is not updated until after this
        // loop.
        for (attachment in attachmentList) {
            if (this.attachments.indexOf(attachment) == -1) {
                attachments.add(attachment)
            }
        }
        this.attachments.addAll(attachments)
        // Only the newly accepted items are passed, so the adapter appends them after the existing
        // ones.
        setAdapter(attachments)
    }

    /**
     * Remove given attachment from list
     */
    fun removeAttachment(attachment: Attachment) {
        // The position is read before removal so the adapter can remove at the same index; it is
        // -1 when the item is not selected.
        val position = attachments.indexOf(attachment)
        attachments.remove(attachment)
        selectedAttachmentAdapter?.removeAttachment(attachment, position)
        if (attachments.size > 0) {
            val size = attachments.size
            seletedAttachmentsView.scrollToPosition(size - 1)
        }
        setAttachmentsCount()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.add_attachment_photo -> {
                interactionListener?.onAddAttachment();
            }
            R.id.tv_cancel -> {
                attachments.clear()
                selectedAttachmentAdapter?.removeAllAttachments()
                interactionListener?.onAttachmentClear()
                setAttachmentsCount()
            }
            // Hides only the link preview card; the selected attachments are left unchanged.
            R.id.remove_iv -> {
                embedlyGroup.visibility = View.GONE
                interactionListener?.onEmbedlyCardRemoved()
            }
        }
    }

    /**
     * Invoked by the adapter, which has already removed the item itself, so only the view's own
     * list is updated here; position is not used.
     */
    override fun onFileRemoved(position: Int, attachment: Attachment) {
        attachments.remove(attachment)
        interactionListener?.onFileRemoved(attachment)
        setAttachmentsCount()
    }

    override fun onAttachmentClicked(position: Int, attachment: Attachment) {
        interactionListener?.onAttachmentClick(attachment)
    }

    interface InteractionListener {
        fun onAddAttachment()
        fun onAttachmentClear()
        fun onFileRemoved(attachment: Attachment)
        fun onAttachmentClick(attachment: Attachment)
        fun onEmbedlyCardRemoved()
    }

    /**
     * Style all view items
     */
    private fun styleViews() {
        ColoriseUtil.coloriseText(attachmentsCountTV, AppTheme.getInstance(context).getDarkTextColor())
        ColoriseUtil.coloriseImageView(addAttachmentPhotoIV, AppTheme.getInstance(context).primaryColor)
        ColoriseUtil.coloriseDrawable(addAttachmentPhotoIV.background, AppTheme.getInstance(context).tertiaryLightColor)
        // The cast requires the add button's background in the layout to be a GradientDrawable;
        // any other drawable throws ClassCastException.
        val drawable = addAttachmentPhotoIV.background as GradientDrawable
        // Draws a dashed 1dp outline in the primary color, with 4dp dashes and 1dp gaps.
        drawable.setStroke(DisplayUtils.getInstance().convertDpToPixel(1f),
                AppTheme.getInstance(context).primaryColor,
                DisplayUtils.getInstance().convertDpToPixel(4f).toFloat(),
                DisplayUtils.getInstance().convertDpToPixel(1f).toFloat())
        ColoriseUtil.coloriseImageView(removeIV, AppTheme.getInstance(removeIV.context).primaryColor)
        ColoriseUtil.coloriseViewSelector(removeIV, AppTheme.getInstance(removeIV.context).whiteTextColor
                , AppTheme.getInstance(removeIV.context).primaryColor
                , DisplayUtils.getInstance().convertDpToPixel(1f));
    }

    private fun setAdapter(attachmentList: ArrayList<Attachment>) {
        if (selectedAttachmentAdapter == null) {
            val llm = LinearLayoutManager(context)
            llm.orientation = RecyclerView.HORIZONTAL;
            val adapters = ArrayList<Attachment>()
            selectedAttachmentAdapter = SelectedAttachmentAdapter(adapters, this, context)
            seletedAttachmentsView.layoutManager = llm
            seletedAttachmentsView.adapter = selectedAttachmentAdapter
        }
        // this.attachments already contains the new items, so the start index is the old count.
        // For example, 3 existing and 2 new gives size 5, so insertion starts at 5 - 2 = 3 with a
        // count of 2.
        selectedAttachmentAdapter?.addAttachments(attachmentList, attachments.size - attachmentList.size, attachmentList.size)
        if (attachments.size > 0) {
            val size = attachments.size
            seletedAttachmentsView.scrollToPosition(size - 1)
        }
        setAttachmentsCount()
    }

    /**
     * Wraps the single attachment and its template data in a Comment so CommentDetailLinkView can
     * render it, and hides the attachment list while the card is shown.
     */
    fun loadEmbedlyCard(attachment: Attachment, templateData: TemplateData) {
        showShimmerLayout(false)
        attachmentsGroup.visibility = GONE
        embedlyGroup.visibility = VISIBLE
        val comment = Comment()
        comment.attachments.add(attachment)
        comment.templateData = templateData
        linkLayout.setData(comment);
    }

    /**
     * true hides both groups behind the shimmer; false only stops and hides the shimmer, leaving
     * the groups as they were.
     */
    fun showShimmerLayout(show: Boolean) {
        if (show) {
            embedlyShimmerLayout.visibility = VISIBLE
            embedlyShimmerLayout.startShimmer()
            embedlyGroup.visibility = GONE
            attachmentsGroup.visibility = GONE
        } else {
            embedlyShimmerLayout.stopShimmer()
            embedlyShimmerLayout.visibility = GONE
        }
    }

    private fun setAttachmentsCount() {
        // Runs after every attachment change, so any shown link preview card is hidden whenever
        // the selection changes.
        embedlyGroup.visibility = GONE
        if (attachments.size == 0) {
            attachmentsGroup.visibility = View.GONE
            attachmentsCountTV.text = ""
        } else {
            attachmentsGroup.visibility = View.VISIBLE
            // The label's wording comes from the first item's type only. For example, one image
            // followed by two files is labelled with the photo plural for a count of 3.
            attachmentsCountTV.text = getAttachmentText(attachments.size, attachments[0].attachmentType)
        }
    }

    private fun getAttachmentText(selectedCount: Int, type: String?): String {
        // equals with ignoreCase on a nullable String returns false for null, so a null type, or
        // any type other than these three, yields an empty label.
        return if (type.equals("file", true)) {
            StringUtils.getInstance().getPluralValue(R.plurals.document, selectedCount)
        } else if (type.equals("image", true)) {
            StringUtils.getInstance().getPluralValue(R.plurals.photo, selectedCount)
        } else if (type.equals("video", true)) {
            StringUtils.getInstance().getPluralValue(R.plurals.video, selectedCount)
        } else ""
    }

    /**
     * Empties the list, hides the card and the list view, and drops the adapter reference so the
     * next addAttachments creates and attaches a new adapter. The attachments group visibility and
     * the count label are left unchanged.
     */
    fun clearView() {
        attachments.clear()
        embedlyGroup.visibility = GONE
        seletedAttachmentsView.visibility = GONE
        selectedAttachmentAdapter = null
    }
}
