package com.garrivik.milestone.alert.model

// Holds template data
class TemplateData {
    /**
     * Both fields default to empty, so neither is ever null after construction.
     */
    var key: String = ""
    var value: String = ""
}
