/*
 * Gives all three tab callbacks empty default bodies, so implementers override only the ones they
 * need.
 */
package com.garrivik.milestone.listener

import com.google.android.material.tabs.TabLayout

interface TabSelectionListener : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {}
    override fun onTabUnselected(tab: TabLayout.Tab?) {}
    override fun onTabReselected(tab: TabLayout.Tab?) {}
}
