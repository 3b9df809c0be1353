package com.garrivik.milestone.fragments

import com.garrivik.milestone.home.groups.datamodels.GroupDetailDataModel

/**
 * Updates the UI with the group detail data
 */
class UpdateUiData(
    private val fragment: GroupDetailFragment,
    private val groupDetailDataModel: Any?
) : Runnable {
    override fun run() {
        // Unchecked cast: any other value, including null, throws here.
        fragment.updateUI(groupDetailDataModel as GroupDetailDataModel)
    }
}
