/*
 * Holds one nullable file type string that can be reassigned because it is var.
 */
package com.garrivik.milestone.events

class KeyBoardImageShareEvent(var fileType: String?)
