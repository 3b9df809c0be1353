/*
 * Data class wrapping one ContentModerationModel; its equality follows that model's own equals.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.ContentModerationModel

data class OnContentModerationCheckSuccess(
        val model: ContentModerationModel)
