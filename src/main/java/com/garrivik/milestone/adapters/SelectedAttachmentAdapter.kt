/*
 * Lists attachments picked by the user, showing images and image previews in one view type and
 * everything else as a file row. The adapter owns the attachment list; callers change it through
 * the add and remove methods, which also notify the RecyclerView. Each row view reports clicks and
 * remove taps back through the adapter. The adapter then turns the attachment into its current
 * index and passes both to the optional OnClickListener.
 */
package com.garrivik.milestone.adapters

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.views.custom.comments.BaseSelectedAttachmentView
import com.garrivik.milestone.views.custom.comments.SelectedAttachmentFileView
import com.garrivik.milestone.views.custom.comments.SelectedAttachmentImageView

class SelectedAttachmentAdapter(
    private var attachments: ArrayList<Attachment>,
    private val clickListener: OnClickListener?,
    private val context: Context
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), BaseSelectedAttachmentView.OnAttachmentClickListener {
    /**
     * The view type codes follow in sequence: IMAGE is 0, FILE is 1 and IMAGE_PREVIEW is 2.
     */
    var IMAGE = 0
        private set
    val FILE: Int = IMAGE + 1
    val IMAGE_PREVIEW: Int = FILE + 1

    /**
     * Removes the first entry equal to the attachment, but notifies the caller's position, so the
     * two must match.
     */
    fun removeAttachment(attachment: Attachment, position: Int) {
        attachments.remove(attachment)
        notifyItemRemoved(position)
    }

    /**
     * Swaps in the new list without notifying, so a refresh is left to the caller.
     */
    fun setAttachments(attachments: ArrayList<Attachment>) {
        this.attachments = attachments
    }

    fun removeAllAttachments() {
        attachments.clear()
        notifyDataSetChanged()
    }

    /**
     * Appends to the end; for example, with 3 items, adding 2 needs start 3 and itemCount 2.
     */
    fun addAttachments(attachments: ArrayList<Attachment>, start: Int, itemCount: Int) {
        this.attachments.addAll(attachments)
        notifyItemRangeInserted(start, itemCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val selectedAttachmentVH: RecyclerView.ViewHolder
        when {
            // Image previews reuse the image view; every other type code gets a file row.
            viewType == IMAGE || viewType == IMAGE_PREVIEW -> {
                val selectedAttachmentImageView = getSelectedAttachmentImageView()
                selectedAttachmentVH = SelectedAttachmentImageVH(selectedAttachmentImageView)
            }
            else -> {
                val selectedAttachmentFileView = getSelectedAttachmentFileView()
                selectedAttachmentVH = SelectedAttachmentFileVH(selectedAttachmentFileView)
            }
        }
        return selectedAttachmentVH
    }

    @ExcludeGenerated
    fun getSelectedAttachmentFileView() = SelectedAttachmentFileView(context, null)

    @ExcludeGenerated
    fun getSelectedAttachmentImageView() = SelectedAttachmentImageView(context, null)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val attachment = attachments[position]

        when {
            holder is SelectedAttachmentImageVH -> {
                holder.selectedAttachmentImageView.setData(attachment, this)
            }

            holder is SelectedAttachmentFileVH -> {
                holder.selectedAttachmentFileView.setData(attachment, this)
            }
        }
    }

    override fun getItemCount(): Int {
        return attachments.size
    }

    override fun getItemViewType(position: Int): Int {
        val attachment = attachments[position]

        // Type names are compared without regard to case; any unknown type is shown as an image.
        return when {
            attachment.attachmentType.equals("file", true) -> {
                FILE
            }

            attachment.attachmentType.equals("image", true) -> {
                IMAGE
            }

            attachment.attachmentType.equals("image_preview", true) -> {
                IMAGE_PREVIEW
            }
            else -> {
                IMAGE
            }
        }
    }

    // handle attachment view click
    override fun onHandleClick(attachment: Attachment) {
        // Finds the index by equality and drops clicks on attachments no longer in the list.
        val attachmentIndex = attachments.indexOf(attachment)
        if (attachmentIndex > -1) {
            clickListener?.onAttachmentClicked(attachmentIndex, attachment)
        }
    }

    override fun onHandleFileRemove(removeAttachment: Attachment) {
        var index = 0
        // Scans for the first equal entry; if none matches, index ends equal to the list size.
        for (it in attachments) {
            if (it == removeAttachment) {
                break
            }
            index += 1
        }
        if (index == attachments.size) {
            return
        }
        // The listener is told about the removal before the adapter notifies and removes the entry
        // from its list.
        clickListener?.onFileRemoved(index, removeAttachment)
        notifyItemRemoved(index)
        attachments.remove(removeAttachment)
    }

    class SelectedAttachmentImageVH(val selectedAttachmentImageView: SelectedAttachmentImageView) :
        RecyclerView.ViewHolder(selectedAttachmentImageView)

    class SelectedAttachmentFileVH(val selectedAttachmentFileView: SelectedAttachmentFileView) :
        RecyclerView.ViewHolder(selectedAttachmentFileView)

    interface OnClickListener {
        fun onAttachmentClicked(position: Int, attachment: Attachment)
        fun onFileRemoved(position: Int, attachment: Attachment)
    }
}
