package com.garrivik.milestone.base

/**
 * View side of a presenter contract. BaseFragment implements it with empty bodies.
 */
interface BaseView {
    fun showInfoMessage(message: String?)

    fun showErrorMessage(errorMessage: String?)

    fun showErrorMessage(errorMessageRes: Int)

    fun showDialogMessage(message: String?)

    fun showProgress()

    fun hideProgress()
}
