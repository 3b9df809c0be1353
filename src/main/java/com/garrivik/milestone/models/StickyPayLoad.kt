/*
 * Mutable holder of sticky posts, a scroll flag, name, payload and three indices defaulting to -1;
 * only the list lacks @LogField.
 */
package com.garrivik.milestone.models

import com.garrivik.milestone.logger.LogField

class StickyPayLoad {
    @LogField
    var needToScrollToStart = false

    @LogField
    var name = ""

    var stickyPostsList: List<Post> = ArrayList()

    @LogField
    var index = -1

    @LogField
    var removeIndex = -1

    @LogField
    var insertIndex = -1

    @LogField
    var payLoad = ""
}
