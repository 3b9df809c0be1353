/*
 * Stateless marker class, so a receiver can react only to its type because it carries no data.
 */
package com.garrivik.milestone.events

class GetBotButtonColorEvent
