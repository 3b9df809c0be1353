/*
 * Narrows each permission state in a flow to the given permission names and emits a new state
 * holding only those entries, skipping states with none.
 */
@file:JvmName("PermissionFlowUtilsKt")

package com.garrivik.milestone.permision

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun Flow<PermissionFlowUtils.MultiplePermission>.distinct(permissions: Array<String>): Flow<PermissionFlowUtils.MultiplePermission> {
    return flow {
        collect {
            val permission =
                PermissionFlowUtils.MultiplePermission()
            // Filled before any lazy property is read, so allGranted and the granted and denied
            // lists reflect only the filtered entries.
            permission.permissionsList.addAll(it.permissionsList.filter { pair ->
                permissions.contains(pair.permission)
            })
            // A state with no matching entry, such as an empty one, emits nothing.
            if (permission.permissionsList.isNotEmpty()) emit(permission)
        }

    }
}
