package com.garrivik.milestone.models.response

/**
 * Base of the server's response models.
 */
open class BaseResponse
