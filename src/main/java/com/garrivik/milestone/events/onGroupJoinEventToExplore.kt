/*
 * Mutable holder wrapping a single Groups value set by its only constructor.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.response.Groups

class onGroupJoinEventToExplore {

    var groups: Groups

    constructor(groups: Groups) {
        this.groups = groups
    }
}
