package com.evmemex.mobile.common.actions;

/**
 * This is the single entry point through which submodules hand over AppMessages.
 */
public interface IEventPublisher {
    /**
     * Publish interface for all the submodules
     * @param message the message to publish
     */
    void publish(AppMessage message);
}
