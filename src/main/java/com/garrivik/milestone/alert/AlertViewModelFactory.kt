/*
 * Supplies ViewModelProvider with AlertViewModel instances built from the spot service and memory
 * cache held by this factory, since the view model needs constructor arguments.
 */
package com.garrivik.milestone.alert

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.garrivik.milestone.core.spot.ISpotService
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.utils.ExcludeGenerated

@ExcludeGenerated
class AlertViewModelFactory(
    private val spotService: ISpotService,
    private val spotHomeUtilsMemoryCache: SpotHomeUtilsMemoryCache
) : ViewModelProvider.Factory {

    @ExcludeGenerated
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not checked, so callers must request AlertViewModel for this cast to hold.
        return AlertViewModel(spotService, spotHomeUtilsMemoryCache) as T
    }
}
