/*
 * Has no fields; as a plain class, its instances compare by identity only.
 */
package com.garrivik.milestone.events

class DeleteTalkTokenFromOneAppDb
