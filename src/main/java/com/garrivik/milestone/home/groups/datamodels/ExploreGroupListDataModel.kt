/*
 * Sealed set of outcomes for loading explorable groups and joining one, so handlers can match them
 * exhaustively.
 */
package com.garrivik.milestone.home.groups.datamodels

import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.utils.ExcludeGenerated

@ExcludeGenerated
sealed class ExploreGroupListDataModel {

    /**
     * The groups list is nullable, so a receiver must handle null apart from an empty page.
     */
    @ExcludeGenerated
    class OnExploreListReceived(val pageNumber: Int, val groups: List<Groups>?) : ExploreGroupListDataModel()

    @ExcludeGenerated
    class OnGroupJoin(val joinedGroup: Groups) : ExploreGroupListDataModel()

    @ExcludeGenerated
    class UpdatePaginationLoader(val show: Boolean) : ExploreGroupListDataModel()
}
