package com.evmemex.oneapp.utils

import java.util.regex.Pattern

object StringUtils {
    /**
     * Returns whether [subItem] occurs in [source] as a whole word.
     */
    @JvmStatic
    fun isExactWordMatch(source: String, subItem: String): Boolean = with(Pattern.compile("\\b" + Pattern.quote(subItem) + "\\b")) {
        // Pattern.quote makes regex characters literal. For example, "cat" matches in "a cat." but
        // not in "concat".
        matcher(source).find()
    }
}
