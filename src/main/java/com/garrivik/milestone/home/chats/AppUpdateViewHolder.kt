/*
 * A RecyclerView holder whose item view is an UpdateAppCardView, kept as a mutable property.
 */
package com.garrivik.milestone.home.chats

import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.views.custom.postCardViews.UpdateAppCardView

class AppUpdateViewHolder(var postCardView: UpdateAppCardView) : RecyclerView.ViewHolder(postCardView)
