/*
 * Carries a single integer count; equality compares only that count.
 */
package com.garrivik.milestone.events

data class PendingMemberCountSuccessEvent(val count:Int)
