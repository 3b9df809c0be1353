/*
 * Holds one access choice's text and description, plus its current and default selection flags.
 */
package com.garrivik.milestone.home.groups.models

import com.garrivik.milestone.utils.ExcludeGenerated

@ExcludeGenerated
class AccessOption(
    var text: String?,
    var description: String?,
    var selected: Boolean,
    var defaultSelected: Boolean
)
