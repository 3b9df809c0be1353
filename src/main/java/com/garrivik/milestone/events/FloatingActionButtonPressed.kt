/*
 * Marker class with no state: its type alone is the signal, and instances compare by identity.
 */
package com.garrivik.milestone.events

class FloatingActionButtonPressed
