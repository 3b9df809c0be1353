package com.garrivik.milestone.home.feedslist.repository

import com.garrivik.milestone.events.BusProvider

/**
 * Base repository to dispatch events
 *
 * <i>Events should be a proper java object</i>
 */
abstract class BaseRepository {
    /**
     * Posts through the single shared bus, so any subscriber registered elsewhere receives the
     * event.
     */
    fun dispatchEvent(event: Any) {
        BusProvider.getInstance().post(event)
    }
}
