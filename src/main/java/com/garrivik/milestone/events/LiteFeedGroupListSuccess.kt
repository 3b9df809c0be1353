/*
 * Data class wrapping a list of LiteGroup values, compared by list content.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.LiteGroup

data class LiteFeedGroupListSuccess(
    val data: List<LiteGroup>
)
