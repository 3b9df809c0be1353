/*
 * Forwards an untyped value to updateUI after casting it to GroupCreateDataModel, so any other
 * type throws.
 */
package com.garrivik.milestone.home.groups.fragments

import com.garrivik.milestone.home.groups.datamodels.GroupCreateDataModel

fun GroupCreateFragment.consumeUpdateUi(groupCreateDataModel: Any?) = updateUI(groupCreateDataModel as GroupCreateDataModel)
