/*
 * Plain class that carries only a feed id; it has no data-class equality, so instances compare by
 * identity.
 */
package com.garrivik.milestone.events

class FileExtensionNotSupported(val feedId:String)
