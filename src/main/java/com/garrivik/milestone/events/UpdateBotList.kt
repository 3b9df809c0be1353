package com.garrivik.milestone.events

import com.garrivik.milestone.models.Post

/**
 * Carries a bot post whose data changed, so its row is drawn again.
 */
data class UpdateBotList(val post: Post)
