/*
 * Carries a nullable Groups value and an integer style; both fields are reassignable.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.response.Groups

class NavigateToGroupEvent(
    var group: Groups?,
    var groupStyle: Int) {

}
