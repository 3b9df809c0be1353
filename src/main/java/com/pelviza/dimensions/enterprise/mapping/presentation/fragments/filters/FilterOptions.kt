package com.pelviza.dimensions.enterprise.mapping.presentation.fragments.filters

/**
 * The punch map filter: which punches show, and whether the map hides its points of interest.
 */
data class FilterOptions(
    val punchesFilters: PunchesFilters = PunchesFilters.ALL,
    val punchesAllFilters: PunchAllFilters = PunchAllFilters(),
    val hidePointsOfInterest: Boolean = false
) {
    enum class PunchesFilters {
        ALL, EXCEPTIONS, COMMENTS, EDITED, NONE
    }

    /**
     * With ALL, which of the in and out punches show.
     */
    data class PunchAllFilters(
        val inPunches: Boolean = true,
        val outPunches: Boolean = true
    )
}
