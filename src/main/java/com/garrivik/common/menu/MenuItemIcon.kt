/*
 * Pairs each menu icon constant with its string key.
 */
package com.garrivik.common.menu

enum class MenuItemIcon(val value: String) {
    Feed("article"),
    Chat("comment-empty")
}
