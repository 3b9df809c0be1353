/*
 * Lets a chip group ask LayoutWrapContentUpdater to re-wrap its parent whenever a chip is added or
 * removed. setListener starts this. removeListener stops it and clears the updater's shared
 * instance, so the two calls belong together.
 */
package com.garrivik.milestone.views.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.google.android.material.chip.ChipGroup
import com.garrivik.milestone.utils.LayoutWrapContentUpdater

class SCChipGroup : ChipGroup {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    private fun wrapAgain() {
        // The parent is cast to ViewGroup, so the group must sit in a ViewGroup parent whenever a
        // child is added or removed while the listener is set.
        LayoutWrapContentUpdater.getInstance().wrapContentAgain(this.parent as ViewGroup)
    }

    fun setListener() {
        setOnHierarchyChangeListener(object : OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) {
                wrapAgain()
            }

            override fun onChildViewRemoved(parent: View, child: View) {
                wrapAgain()
            }
        })
    }

    fun removeListener() {
        LayoutWrapContentUpdater.clearInstance()
        setOnHierarchyChangeListener(null)
    }

}
