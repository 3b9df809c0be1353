package com.garrivik.milestone.events

/**
 * Asks the open editor whether it holds unsaved data, on behalf of the shell.
 */
class ShowUnsavedDataDialog
