package com.garrivik.milestone.events

import com.garrivik.milestone.viewslikes.models.response.ReactionCount

/**
 * Event payload for reaction count data
 * @property reactionCount reaction count object
 */
data class OnReactionCountReceived(var reactionCount: ReactionCount)
