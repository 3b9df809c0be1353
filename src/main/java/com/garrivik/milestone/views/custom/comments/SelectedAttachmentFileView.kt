/*
 * Shows one chosen document attachment with a type icon, its name and a remove icon. A tap on the
 * remove icon hands the attachment back to the listener for removal. setData must run before
 * styleViews or any click, since both read the lateinit attachment. setData stores the listener,
 * tints the views by scan state and fills in the name.
 */
package com.garrivik.milestone.views.custom.comments

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.garrivik.core.extensions.isNotEmpty
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.request.IAttachmentState
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R

import java.io.File

class SelectedAttachmentFileView(context: Context, attrs: AttributeSet?) :
    BaseSelectedAttachmentView(context, attrs), View.OnClickListener {


    private var attachmentIV: ImageView
    private lateinit var attachmentName: SCTextView
    private var removeIV: ImageView
    private lateinit var attachment: Attachment
    private var attachmentClickListener: OnAttachmentClickListener? = null

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_selected_attachment_file, this, true)

        // initialise yhe child of the layout
        attachmentIV = findViewById(R.id.document_thumbnail)
        attachmentName = findViewById(R.id.tv_document_name)
        removeIV = findViewById(R.id.iv_remove)
        removeIV.setOnClickListener(this)
    }

    fun setData(attachment: Attachment, attachmentClickListener: OnAttachmentClickListener) {
        this.attachment = attachment
        this.attachmentClickListener = attachmentClickListener
        styleViews()
        FileUtils.instance.setDocumentIcon(attachmentIV, attachment.mimeType)

        // The name is filled only when attachmentUrl has text; otherwise the label keeps its
        // earlier text. A non-empty fileName wins, else the last path segment is used, e.g. url
        // /files/a/report.pdf with no fileName shows report.pdf.
        if (attachment.attachmentUrl.isNotEmpty()) {
            val filePath = File(attachment.attachmentUrl!!)
            val fileName = if (!ObjectHelper.isEmpty(attachment.fileName)) attachment.fileName else filePath.name
            attachmentName.text = fileName
        }
    }

    override fun onClick(v: View?) {
        // Only the remove icon is given this listener in init, so any other click does nothing
        // here.
        if (v?.id == R.id.iv_remove) {
            // notify the listener to remove this file
            attachmentClickListener?.onHandleFileRemove(attachment)
        }
    }

    /**
     * The remove icon goes red when either the file or its thumbnail failed scanning, otherwise it
     * takes the theme primary color; the name always takes the theme dark text color.
     */
    fun styleViews() {
        // a failed file or thumbnail (state 308) is shown in red
        val resolveUrl = if (attachment.fileState == IAttachmentState.IS_SCANNED_FAILED || attachment.thumbnailFileState == IAttachmentState.IS_SCANNED_FAILED)
            Color.RED
        else
            AppTheme.getInstance(removeIV.context).primaryColor
        ColoriseUtil.coloriseImageView(removeIV, resolveUrl)
        ColoriseUtil.coloriseText(
            attachmentName,
            AppTheme.getInstance(attachmentName.context).darkTextColor
        )
    }
}
