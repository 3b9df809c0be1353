/*
 * Callback contract with one method per permission request outcome: granted, denied, or forever
 * denied.
 */
package com.garrivik.milestone.permision;

import com.garrivik.milestone.utils.ExcludeGenerated;

@ExcludeGenerated
public interface PermissionResult {
    void permissionGranted();

    void permissionDenied();

    void permissionForeverDenied();
}
