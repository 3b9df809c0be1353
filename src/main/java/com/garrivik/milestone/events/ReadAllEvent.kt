/*
 * Has no fields, and its instances compare equal only by identity.
 */
package com.garrivik.milestone.events

class ReadAllEvent
