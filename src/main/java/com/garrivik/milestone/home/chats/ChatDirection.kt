/*
 * Declares two direction constants, TOP and BOTTOM, for chat code.
 */
package com.garrivik.milestone.home.chats

enum class ChatDirection {
    TOP, BOTTOM
}
