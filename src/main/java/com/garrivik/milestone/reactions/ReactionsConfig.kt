package com.garrivik.milestone.reactions

import android.content.Context
import android.graphics.Color
import androidx.annotation.ColorInt

/**
 * How a reaction popup looks: the reactions, their labels, sizes, margins, colours and where the
 * popup sits against the view it opens from.
 */
data class ReactionsConfig(
    val reactions: List<Reaction>,
    val reactionTextProvider: (Int) -> CharSequence?,
    val reactionSize: Int,
    val horizontalMargin: Int,
    val verticalMargin: Int,
    @ColorInt val popupColor: Int,
    @ColorInt val textColor: Int,
    val textSize: Float,
    val popupGravity: PopupGravity,
    val popupMargin: Int
)

/**
 * Builds a ReactionsConfig. Sizes are in pixels; anything not set keeps a default based on the
 * screen density.
 */
class ReactionsConfigBuilder(context: Context) {
    private val density = context.resources.displayMetrics.density
    private var reactions: List<Reaction> = emptyList()
    private var reactionTextProvider: (Int) -> CharSequence? = NO_TEXT_PROVIDER
    private var reactionSize = (40 * density).toInt()
    private var horizontalMargin = (8 * density).toInt()
    private var verticalMargin = (8 * density).toInt()
    private var popupColor = Color.WHITE
    private var textColor = Color.BLACK
    private var textSize = 12 * density
    private var popupGravity = PopupGravity.DEFAULT
    private var popupMargin = 0

    /**
     * Each entry names a Lottie animation in the assets, such as "reactions/like.json".
     */
    fun withReactions(fileNames: Array<String>) = apply { reactions = fileNames.map { Reaction(it) } }

    fun withReactionTexts(provider: (Int) -> CharSequence?) = apply { reactionTextProvider = provider }

    fun withReactionSize(size: Int) = apply { reactionSize = size }

    fun withHorizontalMargin(margin: Int) = apply { horizontalMargin = margin }

    fun withVerticalMargin(margin: Int) = apply { verticalMargin = margin }

    fun withPopupColor(@ColorInt color: Int) = apply { popupColor = color }

    fun withTextColor(@ColorInt color: Int) = apply { textColor = color }

    fun withTextSize(size: Float) = apply { textSize = size }

    fun withPopupGravity(gravity: PopupGravity) = apply { popupGravity = gravity }

    fun withPopupMargin(margin: Int) = apply { popupMargin = margin }

    fun build() = ReactionsConfig(reactions, reactionTextProvider, reactionSize, horizontalMargin,
        verticalMargin, popupColor, textColor, textSize, popupGravity, popupMargin)
}
