/*
 * Bundles type, source and text with two flags, multipleSelection and compress, in one immutable
 * value.
 */
package com.garrivik.milestone.events

data class GetWaterTextEvent(val type:String,val source: String,val multipleSelection: Boolean,val compress: Boolean,val text: String)
