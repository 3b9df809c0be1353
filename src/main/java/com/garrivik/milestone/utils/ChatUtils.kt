/*
 * Pulls the base64 photo out of a vCard string, and decodes HTML codes in chat text in place by
 * following each chat's parent chain. A single shared instance is created lazily through the
 * companion getter.
 */
package com.garrivik.milestone.utils

import com.garrivik.milestone.base.marker.RetainClass
import com.garrivik.milestone.models.Chats

class ChatUtils private constructor() : BaseUtils(), RetainClass {

    fun getPhotoFromVcf(vcfString: String?): String? {
        var base64Image: String? = null
        if (vcfString != null && vcfString.contains("PHOTO;")) {
            val firstIndex = vcfString.indexOf("PHOTO;")
            val substring = vcfString.substring(firstIndex)
            // Starts just after the first colon that follows PHOTO;, so parameters such as the
            // encoding are skipped. For PHOTO;ENCODING=b:AAA on one line followed by END:VCARD,
            // the result is AAA plus the line break before END:VCARD.
            val startIndex = firstIndex + substring.indexOf(":") + 1
            val endIndex = vcfString.indexOf("END:VCARD")
            base64Image = vcfString.substring(startIndex, endIndex)
        }
        return base64Image
    }

    /**
     * Method to convert some unicode stored special characters to UI supported display character
     *
     * @param chats [List]
     */
    fun decodeContentInChatsText(chats: List<Chats>) {
        if (ObjectHelper.isNotEmpty(chats)) {
            for (chat in chats) {
                this.decodeContentInChat(chat)
            }
        }
    }

    /**
     * Rewrites text in place, then recurses into parent so a quoted chat is decoded too. A chat
     * with empty text is left as it is, but its parents are still visited.
     */
    fun decodeContentInChat(chat: Chats) {
        if (ObjectHelper.isNotEmpty(chat.text)) {
            chat.text = StringUtils.getInstance().decodeHTMLCodes(chat.text)
        }
        val parent = chat.parent
        if (parent != null) {
            decodeContentInChat(parent)
        }
    }

    companion object {

        @Volatile
        private var mInstance: ChatUtils? = null

        /**
         * [ChatUtils] Instance getter
         *
         * @return [ChatUtils] instance
         */
        @JvmStatic
        val instance: ChatUtils
            get() {
                if (this.mInstance == null) {
                    synchronized(ChatUtils::class.java) {
                        // The second check inside the lock stops two threads that both saw null
                        // from each creating an instance. @Volatile makes the assignment visible
                        // to the unlocked first check.
                        if (this.mInstance == null) {
                            mInstance = ChatUtils()
                        }
                    }
                }
                return this.mInstance!!
            }
    }

}
