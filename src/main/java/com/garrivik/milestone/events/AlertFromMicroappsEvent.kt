/*
 * Has no properties, so an instance conveys only its type.
 */
package com.garrivik.milestone.events

class AlertFromMicroappsEvent
