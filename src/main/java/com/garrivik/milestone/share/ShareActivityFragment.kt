/*
 * Fragment that inflates the share-activity layout through view binding and applies the theme for
 * sharing from other apps to its root once the view exists.
 */
package com.garrivik.milestone.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.theme.GenericSpotThemeImpl
import com.belvelor.common.databinding.FragmentShareActivityBinding

class ShareActivityFragment : BaseFragment() {
    private lateinit var binding: FragmentShareActivityBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the base class sees it before the view is built.
        shouldTintStatusBar = false
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        this.binding = FragmentShareActivityBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the view exists, since the theme call styles that view.
        GenericSpotThemeImpl.getInstance(activity).shareFromOtherAppActivityTheme(view)
    }

}
