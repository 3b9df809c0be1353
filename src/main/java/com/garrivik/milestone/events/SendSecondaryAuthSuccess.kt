package com.garrivik.milestone.events

/**
 * Tells the shell how the Talk sign-in ended, with the error text when it failed.
 */
data class SendSecondaryAuthSuccess(val isSuccess: Boolean, val errorMesssage: String?)
