/*
 * Class with no fields, so instances carry no data and compare by reference.
 */
package com.garrivik.milestone.events

class ToolbarSubtitlePressed
