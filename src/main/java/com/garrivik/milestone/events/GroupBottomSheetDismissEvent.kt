/*
 * Stateless marker class with no fields, compared by identity.
 */
package com.garrivik.milestone.events

class GroupBottomSheetDismissEvent
