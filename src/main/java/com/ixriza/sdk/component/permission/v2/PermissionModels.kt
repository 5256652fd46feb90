package com.ixriza.sdk.component.permission.v2

/** The permissions of one request: all are asked for; whole must all be granted unless partial is. */
internal class PermissionInfo(
    val allPermission: List<String>,
    val wholePermission: List<String>,
    val partialPermission: String? = null
)

/** How often a permission has been denied, kept between requests. */
internal class RequestPermissionInfo(val permission: String, var count: Int)

internal enum class PermissionFlow { INIT, FIRST_DENIED, DENIED }

internal interface IPermissionState {
    fun onGrantedAll()
    fun onGrantedPartial()
    fun onDenied(permissions: List<String>)
}
