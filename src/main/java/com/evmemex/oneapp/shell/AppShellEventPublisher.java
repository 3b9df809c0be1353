package com.evmemex.oneapp.shell;

import com.evmemex.common.eventbus.EventBus;
import com.evmemex.mobile.common.actions.AppMessage;
import com.evmemex.mobile.common.actions.IEventPublisher;
import com.evmemex.mobile.common.logging.ILogger;
import com.evmemex.mobile.common.logging.LogFactory;

import org.json.JSONException;

/**
 * "Publishes" app messages to subscribers by
 * firing them on the EventBus.
 *
 */
public class AppShellEventPublisher implements IEventPublisher {
	EventBus eventBus;

	private ILogger logger = LogFactory.getInstance().getLogger();

	private String senderID;

	public AppShellEventPublisher(EventBus theBus) {
		eventBus = theBus;
	}

	/**
	 * @param theBus
	 * @param theSenderID Stamped onto every published message when not null.
	 */
	public AppShellEventPublisher(EventBus theBus, String theSenderID) {
		eventBus = theBus;
		senderID = theSenderID;
	}

	@Override
	public void publish(AppMessage message) {
		try {
			if (senderID != null) {
				// Replaces any sender already on the message. The constructor without a sender
				// leaves the message's own value in place.
				message.senderID = senderID;
			}
			eventBus.doFireEvent(message.toJsonString());

		} catch (JSONException e) {
			logger.e("AppShellEventPublisher: unable to publish message.", e);
		}
	}

	public String getSenderID() {
		return senderID;
	}

}
