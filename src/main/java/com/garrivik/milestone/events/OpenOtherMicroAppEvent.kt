/*
 * Carries a micro app name and URL, either of which may be null.
 */
package com.garrivik.milestone.events

class OpenOtherMicroAppEvent(var microAppName: String?, var microAppUrl: String?)
