/*
 * Contract for a view that accepts an IEventPublisher from its owner.
 */
package com.evmemex.mobile.common.view;

import com.evmemex.mobile.common.actions.IEventPublisher;

public interface IOneAppView {
    void setEventPublisher(IEventPublisher eventPublisher);
}
