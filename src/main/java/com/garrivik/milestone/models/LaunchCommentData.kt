/*
 * Mutable holder for a case id, a process id and two flags that default to enabled.
 */
package com.garrivik.milestone.models

class LaunchCommentData {
    var caseId: String? = null
    var enableReaction = true
    var enableComment = true
    var processId: String? = null
}
