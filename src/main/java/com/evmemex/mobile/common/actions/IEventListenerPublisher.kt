/*
 * Property-change listener that can also be handed an event publisher.
 */
package com.evmemex.mobile.common.actions

import java.beans.PropertyChangeListener

interface IEventListenerPublisher : PropertyChangeListener {
    fun setEventPublisher(publisher: IEventPublisher)
}
