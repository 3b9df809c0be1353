package com.garrivik.milestone.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garrivik.milestone.base.BaseFragment
import com.belvelor.common.databinding.FragmentSubmitMailBinding

/**
 * The screen where the user types an e-mail address. The back key is not handled for it like for
 * the other screens.
 */
class SubmitMailFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentSubmitMailBinding.inflate(inflater, container, false).root
    }
}
