package com.garrivik.milestone.fragments

import com.belvelor.common.R

/**
 * Shows the privacy policy page, the one the user's consent refers to.
 */
class PrivacyPolicyFragment : TermsOfUseFragment() {
    override val pageUrl = "https://www.company.example/privacy/"
    override val titleRes = R.string.privacy_policy
}
