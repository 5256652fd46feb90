/*
 * Handles a tap on a picker entry by checking the item's type prefix and either starting a crop or
 * reporting its URI to MediaManager as an OK result.
 */
package com.ixriza.sdk.media.picker

import android.app.Activity
import android.content.Intent
import com.ixriza.sdk.media.MediaManager
import com.ixriza.sdk.media.helper.CropHelper

internal class PickerItemClick(private val item: MediaItem, private val fragment: PickerFragment) : () -> Unit {

    // Request code 17 reports a picked image, 51 a picked video
    override operator fun invoke() {
        if (item.type.startsWith("image")) {
            val args = fragment.arguments
            // Missing fragment arguments count as false, so the item is reported directly without
            // cropping.
            if (args?.getBoolean("CROP_KEY") ?: false) {
                // This path reports no result itself.
                CropHelper.getInstance().cropPicture(fragment.activity, item.uri)
            } else {
                MediaManager.onMediaResult(
                    fragment.requireActivity(), 17, Activity.RESULT_OK,
                    Intent().setData(item.uri)
                )
            }
        } else if (item.type.startsWith("video")) {
            MediaManager.onMediaResult(
                fragment.requireActivity(), 51, Activity.RESULT_OK,
                Intent().setData(item.uri)
            )
        } else {
            // Types that are neither image nor video are reported with the image code 17 and never
            // cropped.
            MediaManager.onMediaResult(
                fragment.requireActivity(), 17, Activity.RESULT_OK,
                Intent().setData(item.uri)
            )
        }
    }
}
