/*
 * Extends the mentions edit text so the keyboard can commit rich content into it. When an input
 * connection is created, the editor declares the accepted mime types and wraps the connection. Any
 * content commit is then handed to CreateCommentView.onCommitInternal.
 */
package com.garrivik.milestone.views.custom.comments

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat

import com.garrivik.milestone.views.custom.mentions.MentionsEditText

/**
 * **@packageName** : com.garrivik.milestone.views.custom.comments
 *
 * **@description** This edit text wraps its input connection so that committed content of the given mime types
 * is passed on to the CreateCommentView.
 *
 */
class MimeTypeMentionsEditText(context: Context,
                               private val mimeTypes: Array<String>,
                               private val view: CreateCommentView): MentionsEditText(context) {

    override fun onCreateInputConnection(editorInfo: EditorInfo): InputConnection? {
        val ic = super.onCreateInputConnection(editorInfo)
        // Writes the accepted types into the same EditorInfo that the wrapper receives, telling
        // the keyboard what content this field takes.
        EditorInfoCompat.setContentMimeTypes(editorInfo, mimeTypes)
        val callback =
            InputConnectionCompat.OnCommitContentListener { inputContentInfo: InputContentInfoCompat, flags: Int, opts: Bundle? ->
                view.onCommitInternal(inputContentInfo, flags)
            }
        // If the base class gives no connection, null is returned and nothing is wrapped;
        // otherwise the wrapper reports onCommitInternal's result as whether the content was
        // accepted.
        return ic?.let {
            InputConnectionCompat.createWrapper(it, editorInfo, callback) }
    }
}
