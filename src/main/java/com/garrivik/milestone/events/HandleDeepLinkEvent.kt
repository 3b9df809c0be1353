/*
 * Wraps a single DeeplinkModel in a data class, so equality compares the wrapped model.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.deeplink.DeeplinkModel

data class HandleDeepLinkEvent(val deeplinkModel: DeeplinkModel)
