/*
 * Derives read-only values from a Poll, computed afresh on each access.
 */
@file:JvmName("PollKt")

package com.garrivik.milestone.models

val Poll.totalCount: Int
    get() = answerOptions?.let {
        // Sums every option's count, so null or empty options both give 0.
        if (it.isEmpty()) 0
        else {
            var count = 0
            for (option in it) {
                count += option.count
            }
            count
        }
    } ?: 0

val Poll.userSelectedOptions: Set<String>
    get() = linkedSetOf<String>().apply {
        userPollAnswers?.forEach { pollAnswer ->
            add(pollAnswer)
        }
    }
