/*
 * Class with no fields, so each instance is distinct under equals.
 */
package com.garrivik.milestone.events

class ListPopupWindowDismissEvent()
