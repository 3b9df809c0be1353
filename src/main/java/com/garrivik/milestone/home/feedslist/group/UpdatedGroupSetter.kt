/*
 * Stores the updated group in the fragment's view model when ObjectHelper.isEmpty reports it
 * non-empty; otherwise the view model keeps its current group.
 */
package com.garrivik.milestone.home.feedslist.group

import com.garrivik.milestone.home.feedslist.viewmodels.GroupPostListViewModel
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.utils.ObjectHelper

internal class UpdatedGroupSetter(private val updatedGroup: Groups?, private val fragment: GroupPostListFragment) {
    suspend operator fun invoke() {
        if (!ObjectHelper.isEmpty(updatedGroup)) fragment.mViewModel.group = updatedGroup!!
    }
}
