package com.garrivik.milestone.glide

import com.bumptech.glide.RequestBuilder

/**
 * A load started from [GlideApp]: Glide's own request builder.
 */
typealias GlideRequest<TranscodeType> = RequestBuilder<TranscodeType>
