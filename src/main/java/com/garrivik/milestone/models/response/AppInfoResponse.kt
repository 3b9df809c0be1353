/*
 * Holds optional app config, an _id and a tenant domain.
 */
package com.garrivik.milestone.models.response

import com.garrivik.milestone.logger.LogField

class AppInfoResponse {
    var config: AppConfig? = null
    @LogField
    var _id = ""
    var tenantDomain = ""

}
