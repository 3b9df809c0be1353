/*
 * Holds the state that the mapping screens share: location data, punch and known-place marker
 * lists, filter options and the current marker selection. Each is kept in a private mutable holder
 * and exposed as read-only LiveData. One-shot UI commands go through sendAction, which routes each
 * Action subtype to its own event holder. Options posted with postFilterOptions are later read
 * synchronously by filterUsersPunches and filterPunchList. Because postValue is asynchronous, a
 * filter call made right after posting may still see the previous options.
 */
package com.pelviza.dimensions.enterprise.mapping.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterItem
import com.pelviza.dimensions.enterprise.mapping.dto.google.KnownPlaceMarkerItem
import com.pelviza.dimensions.enterprise.mapping.dto.google.PunchMarkerItem
import com.pelviza.dimensions.enterprise.mapping.dto.js.LocationData
import com.pelviza.dimensions.enterprise.mapping.dto.js.Punch
import com.pelviza.dimensions.enterprise.mapping.dto.js.User
import com.pelviza.dimensions.enterprise.mapping.presentation.fragments.filters.FilterOptions
import com.pelviza.dimensions.enterprise.mapping.utils.MappingLogger
import com.pelviza.dimensions.enterprise.mapping.utils.SingleLiveEvent

open class MappingSharedViewModel : ViewModel() {

    companion object {
        private const val LOG_TAG = "MappingSharedViewModel"
    }

    /**
     * The factory checks modelClass.isAssignableFrom, so it accepts MappingSharedViewModel or a
     * supertype such as ViewModel. A subclass fails the check and gets the exception. The Suppress
     * covers the unchecked cast to T.
     */
    @Suppress("UNCHECKED_CAST")
    class Factory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(MappingSharedViewModel::class.java)) {
                return MappingSharedViewModel() as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    /**
     * Commands sent from screens through sendAction. Only the two bottom-sheet commands carry a
     * payload; the rest are singleton objects.
     */
    sealed class Action {
        class ShowBottomSheetModal(val clusterItem: ClusterItem) : Action()
        class ShowClusterBottomSheetModal(val cluster: Cluster<ClusterItem>) : Action()
        object CloseBottomSheetModal : Action()
        object NavigateBack : Action()
        object GetLocationData : Action()
        object ShowFilter : Action()
        object ShowLegend : Action()
    }

    /**
     * Each command type has its own event holder, so an observer subscribes to exactly one kind of
     * command.
     */
    private val _actionNavigateBack = SingleLiveEvent<Action.NavigateBack>()
    private val _actionCloseBottomSheetModal = SingleLiveEvent<Action.CloseBottomSheetModal>()
    private val _actionGetLocationData = SingleLiveEvent<Action.GetLocationData>()
    private val _actionShowBottomSheetModal = SingleLiveEvent<Action.ShowBottomSheetModal>()
    private val _actionShowClusterBottomSheetModal = SingleLiveEvent<Action.ShowClusterBottomSheetModal>()
    private val _actionShowFilter = SingleLiveEvent<Action.ShowFilter>()
    private val _actionShowLegend = SingleLiveEvent<Action.ShowLegend>()
    private val _locationData = MutableLiveData<LocationData>()
    private val _punches = MutableLiveData<List<PunchMarkerItem>>()
    val punches: LiveData<List<PunchMarkerItem>> get() = _punches
    private val _knownPlaces = MutableLiveData<List<KnownPlaceMarkerItem>>()
    val knownPlaces: LiveData<List<KnownPlaceMarkerItem>> get() = _knownPlaces

    private val _filterOptions = MutableLiveData<FilterOptions>()
    /**
     * A plain MutableLiveData keeps the last selection, so an observer that attaches later is
     * handed the latest value.
     */
    private val _markerAction = MutableLiveData<MarkerAction>()
    val markerAction: LiveData<MarkerAction> get() = _markerAction

    val actionNavigateBack: SingleLiveEvent<Action.NavigateBack> get() = _actionNavigateBack
    val actionCloseBottomSheetModal: SingleLiveEvent<Action.CloseBottomSheetModal> get() = _actionCloseBottomSheetModal
    /**
     * Declared open so a subclass can supply a different event source.
     */
    open val actionGetLocationData: SingleLiveEvent<Action.GetLocationData> get() = _actionGetLocationData
    val actionShowBottomSheetModal: SingleLiveEvent<Action.ShowBottomSheetModal> get() = _actionShowBottomSheetModal
    val actionShowClusterBottomSheetModal: SingleLiveEvent<Action.ShowClusterBottomSheetModal> get() = _actionShowClusterBottomSheetModal
    val actionShowFilter: SingleLiveEvent<Action.ShowFilter> get() = _actionShowFilter
    val actionShowLegend: SingleLiveEvent<Action.ShowLegend> get() = _actionShowLegend
    val locationData: LiveData<LocationData> get() = _locationData
    val filterOptions: LiveData<FilterOptions> get() = _filterOptions

    /**
     * postValue may be called from any thread. If several values are posted before the main thread
     * runs, only the last one is delivered.
     */
    fun postLocationData(locationData: LocationData) {
        _locationData.postValue(locationData)
    }

    fun postGoogleMapPunches(punches: List<PunchMarkerItem>) {
        _punches.postValue(punches)
    }

    fun postGoogleMapKnownPlaces(kps: List<KnownPlaceMarkerItem>) {
        _knownPlaces.postValue(kps)
    }

    open fun postFilterOptions(filterOptions: FilterOptions) {
        MappingLogger.log("Applied filters: $filterOptions", LOG_TAG)
        _filterOptions.postValue(filterOptions)
    }

    /**
     * Assigning .value means this must run on the main thread. A null item and the focus flag are
     * passed through unchanged.
     */
    fun selectClusterItem(punch: ClusterItem?, focus: Boolean) {
        MappingLogger.log("Selected punch: $punch", LOG_TAG)
        _markerAction.value = MarkerAction.SelectClusterItem(punch, focus)
    }

    fun selectCluster(cluster: Cluster<ClusterItem>?, focus: Boolean) {
        _markerAction.value = MarkerAction.SelectCluster(cluster, focus)
    }

    /**
     * Returns the input array unchanged while no filter options have been posted. Otherwise it
     * builds new User objects from userID, fullName and the filtered punch lists. For example,
     * with EXCEPTIONS and a user with three in-punches, of which one has exceptions, the copy
     * keeps just that one.
     */
    open fun filterUsersPunches(users: Array<User>): Array<User> {
        return _filterOptions.value?.let { filters ->
            val (inPunchesAllowed, outPunchesAllowed, punchFilter) = when(filters.punchesFilters) {
                FilterOptions.PunchesFilters.ALL -> Triple(
                    filters.punchesAllFilters.inPunches,
                    filters.punchesAllFilters.outPunches,
                    null
                )
                FilterOptions.PunchesFilters.EXCEPTIONS -> Triple(
                    true,
                    true,
                    { punch: Punch -> punch.hasExceptions }
                )
                FilterOptions.PunchesFilters.COMMENTS -> Triple(
                    true,
                    true,
                    { punch: Punch -> punch.hasComments }
                )
                FilterOptions.PunchesFilters.EDITED -> Triple(
                    true,
                    true,
                    { punch: Punch -> punch.hasEdits }
                )
                FilterOptions.PunchesFilters.NONE -> Triple(
                    false,
                    false,
                    { _: Punch -> false }
                )
            }

            // A disallowed direction becomes an empty list. An allowed direction without a
            // predicate keeps the user's original list.
            users.map { user ->
                User(
                    userID = user.userID,
                    fullName = user.fullName,
                    inPunches = if (inPunchesAllowed) {
                        if (punchFilter != null) user.inPunches.filter(punchFilter) else user.inPunches
                    } else {
                        emptyList()
                    },
                    outPunches = if (outPunchesAllowed) {
                        if (punchFilter != null) user.outPunches.filter(punchFilter) else user.outPunches
                    } else {
                        emptyList()
                    }
                )
            }.toTypedArray()
        } ?: users
    }

    /**
     * Unlike filterUsersPunches, this returns an empty list when no options have been posted yet.
     * For example, ALL with in=true and out=false builds the set {IN}, so only IN punches remain.
     * With both flags false the set is empty and so is the result.
     */
    open fun filterPunchList(allPunches: List<PunchMarkerItem>): List<PunchMarkerItem> {
        return _filterOptions.value?.let { filters ->
            when(filters.punchesFilters) {
                FilterOptions.PunchesFilters.ALL -> {
                    val punchTypes = mutableSetOf<PunchMarkerItem.PunchType>()
                    if (filters.punchesAllFilters.inPunches) {
                        punchTypes.add(PunchMarkerItem.PunchType.IN)
                    }
                    if (filters.punchesAllFilters.outPunches) {
                        punchTypes.add(PunchMarkerItem.PunchType.OUT)
                    }
                    allPunches.filter { punchTypes.contains(it.punchType) }
                }
                // Each of these modes ignores punch direction and keeps any punch whose flag is
                // set.
                FilterOptions.PunchesFilters.EXCEPTIONS -> allPunches.filter { it.hasExceptions }
                FilterOptions.PunchesFilters.COMMENTS -> allPunches.filter { it.hasComments }
                FilterOptions.PunchesFilters.EDITED -> allPunches.filter { it.hasEdits }
                else -> emptyList()
            }
        } ?: emptyList()
    }

    /**
     * Logs first, then posts to the holder that matches the subtype. A new Action subtype needs
     * its own holder and a branch here before observers can receive it.
     */
    fun sendAction(action: Action) {
        MappingLogger.log("Sent action: $action", LOG_TAG)
        when (action) {
            is Action.CloseBottomSheetModal -> _actionCloseBottomSheetModal.postValue(action)
            is Action.GetLocationData -> _actionGetLocationData.postValue(action)
            is Action.ShowBottomSheetModal -> _actionShowBottomSheetModal.postValue(action)
            is Action.ShowClusterBottomSheetModal -> _actionShowClusterBottomSheetModal.postValue(action)
            is Action.NavigateBack -> _actionNavigateBack.postValue(action)
            is Action.ShowFilter -> _actionShowFilter.postValue(action)
            is Action.ShowLegend -> _actionShowLegend.postValue(action)
        }
    }

    /**
     * Selection changes published on markerAction. The nullable target and focus flag are stored
     * exactly as given to selectClusterItem or selectCluster.
     */
    sealed class MarkerAction {
        class SelectClusterItem(val clusterItem: ClusterItem?, val focus: Boolean) : MarkerAction()
        class SelectCluster(val cluster: Cluster<ClusterItem>?, val focus: Boolean) : MarkerAction()
    }
}
