/*
 * Stand-in for com.nabinbhandari.android.permissions.PermissionHandler of the permissions library,
 * which no registry serves: told when every permission asked for is held.
 */
package com.nabinbhandari.android.permissions;

public abstract class PermissionHandler {

    public abstract void onGranted();
}
