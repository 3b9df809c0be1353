/*
 * Extends the mentions text field so keyboards can commit rich content of the given MIME types,
 * and hands each commit to the chat fragment.
 */
package com.garrivik.milestone.home.chats

import android.content.Context
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat

import com.garrivik.milestone.views.custom.mentions.MentionsEditText

class MimeTypeMentionsEditText(
    context: Context,
    private val mimeTypes: Array<String>,
    private val fragment: ChatFragment
) : MentionsEditText(context) {
    @Suppress("DEPRECATION")
    override fun onCreateInputConnection(editorInfo: EditorInfo): InputConnection {
        val ic = super.onCreateInputConnection(editorInfo)
        // Declaring the MIME types on editorInfo lets keyboards offer matching content such as
        // images.
        EditorInfoCompat.setContentMimeTypes(editorInfo, mimeTypes)

        // Reports the commit as handled only when the info is non-null and the fragment accepts
        // it. Otherwise it returns false.
        val callback = InputConnectionCompat.OnCommitContentListener { inputContentInfo, flags, _ ->
            inputContentInfo != null && fragment.onCommitInternal(inputContentInfo, flags)
        }
        // Throws if the superclass returned no connection.
        return InputConnectionCompat.createWrapper(ic!!, editorInfo, callback)
    }
}
