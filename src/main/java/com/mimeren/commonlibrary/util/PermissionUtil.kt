/*
 * Checks runtime permissions and, from an Activity, asks for the denied ones. Each public request
 * function passes its permission set to request, and the Boolean it returns tells the caller
 * whether to stop.
 */
package com.mimeren.commonlibrary.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * 动态权限申请
 * true:缺少权限，已去申请
 * false:权限都已授予
 */
object PermissionUtil {

    /**
     * Every request uses this one code, so onRequestPermissionsResult cannot tell the permission
     * sets apart by code.
     */
    private const val REQUEST_CODE = 10001

    fun requestStoragePermission(context: Context?) =
        request(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    fun requestCameraPermission(context: Context?) = request(context, Manifest.permission.CAMERA)

    fun requestCameraWithStoragePermission(context: Context?) =
        request(context, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)

    fun requestAudioPermission(context: Context?) = request(context, Manifest.permission.RECORD_AUDIO)

    fun requestAudioWithStoragePermission(context: Context?) =
        request(context, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * 返回未授予的权限
     */
    fun checkPermissionDenied(context: Context, permissions: List<String>): List<String> {
        // Keeps the input order; when all are granted the list is empty, and request then reports
        // false.
        return permissions.filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Without a context nothing can be checked, so this reports true and the caller does not go
     * on. Only an Activity can show the request; its result reaches onRequestPermissionsResult.
     */
    private fun request(context: Context?, vararg permissions: String): Boolean {
        context ?: return true
        val denied = checkPermissionDenied(context, permissions.toList())
        if (denied.isEmpty()) return false
        // A context that is not an Activity, with permissions still denied, shows no dialog yet
        // still returns true.
        if (context is Activity) {
            // Only the denied permissions are asked for. For example, storage with READ already
            // granted asks for WRITE alone.
            ActivityCompat.requestPermissions(context, denied.toTypedArray(), REQUEST_CODE)
        }
        return true
    }
}
