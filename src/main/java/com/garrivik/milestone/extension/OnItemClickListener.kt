/*
 * Callback interface receiving a clicked item's position together with its View.
 */
package com.garrivik.milestone.extension

import android.view.View

interface OnItemClickListener {
    fun onItemClicked(position: Int, view: View)
}
