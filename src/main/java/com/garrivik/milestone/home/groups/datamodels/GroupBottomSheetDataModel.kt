/*
 * Sealed set of updates for a paged group list, split between plain loading and search results,
 * with loader visibility changes alongside.
 */
package com.garrivik.milestone.home.groups.datamodels

import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.utils.ExcludeGenerated

@ExcludeGenerated
sealed class GroupBottomSheetDataModel {

    @ExcludeGenerated
    class OnGroupsLoaded(val groups: List<Groups>, val pageNumber: Int) : GroupBottomSheetDataModel()

    /**
     * Has the same shape as OnGroupsLoaded but also carries the search text that the page answers.
     */
    @ExcludeGenerated
    class OnSearchGroupsLoaded(val groups: List<Groups>, val pageNumber: Int, val searchText: String) : GroupBottomSheetDataModel()

    @ExcludeGenerated
    class UpdatePaginationLoader(val show: Boolean) : GroupBottomSheetDataModel()

    /**
     * A singleton with no data, unlike UpdatePaginationLoader, which carries an explicit show
     * flag.
     */
    @ExcludeGenerated
    object HideLoader : GroupBottomSheetDataModel()
}
