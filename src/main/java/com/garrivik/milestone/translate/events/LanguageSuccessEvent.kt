package com.garrivik.milestone.translate.events

import com.garrivik.milestone.translate.models.Languages

/** Event carrying a list of languages */
data class LanguageSuccessEvent(val mlanguages: List<Languages>)
