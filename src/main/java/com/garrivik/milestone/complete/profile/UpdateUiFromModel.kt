/*
 * Passes the model straight to updateUi and adds no logic of its own.
 */
package com.garrivik.milestone.complete.profile

internal fun CompleteProfileFragment.updateUiFromModel(uiModel: CompleteProfileDataModel) {
    updateUi(uiModel)
}
