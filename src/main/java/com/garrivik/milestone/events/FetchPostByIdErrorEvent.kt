/*
 * Plain class holding a nullable error message; without the data modifier, equality is by
 * reference.
 */
package com.garrivik.milestone.events

class FetchPostByIdErrorEvent(
    val errorMsg: String?
)
