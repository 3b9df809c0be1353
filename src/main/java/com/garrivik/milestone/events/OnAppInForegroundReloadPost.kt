/*
 * Empty class; only its type distinguishes it, since it holds no data.
 */
package com.garrivik.milestone.events

class OnAppInForegroundReloadPost {

}
