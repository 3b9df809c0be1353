package com.garrivik.milestone.events;

import com.garrivik.milestone.contact.ContactModel;

import java.util.Collection;

/**
 * Carries the contacts chosen to share in a chat.
 */
public class SendContactEvent {
    private final Collection<ContactModel> users;

    public SendContactEvent(Collection<ContactModel> users) {
        this.users = users;
    }

    public Collection<ContactModel> getUsers() {
        return users;
    }
}
