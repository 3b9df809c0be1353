package com.garrivik.milestone.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.belvelor.common.R
import com.belvelor.common.databinding.TermsOfUseFragmentBinding

/**
 * Shows the terms of use page, with the app's version above it. The privacy policy screen is the
 * same with another page and title.
 */
open class TermsOfUseFragment : BaseFragment(), BackAndTitleOnly {

    protected open val pageUrl = "https://www.company.example/terms/"
    protected open val titleRes = R.string.terms_of_use

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = TermsOfUseFragmentBinding.inflate(inflater, container, false)
        binding.versionNumber.text = BaseApplication.configDetails.versionName
        // Links in the page stay in this web view.
        binding.webView1.webViewClient = WebViewClient()
        binding.webView1.loadUrl(pageUrl)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        setupActionBar()
    }

    override fun setupActionBar() {
        super.setupActionBar()
        if (activity != null) {
            setTitle(getString(titleRes))
        }
    }
}
