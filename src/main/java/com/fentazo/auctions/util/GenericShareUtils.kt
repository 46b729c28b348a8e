/*
 * Shares text, optionally with an image, through the system chooser while a centered spinner
 * covers the activity's content and touches are blocked. launchGenericShareIntent first adds the
 * spinner and disables touches. With no image link it shares text at once. Otherwise Glide loads
 * the bitmap, an IO coroutine writes it as a PNG into a cache subfolder, and the main thread wraps
 * the file in a FileProvider URI and starts the chooser. Each path ends by hiding and removing the
 * spinner and restoring touches, so enableTouchInteraction must walk the same tree that
 * disableTouchInteraction did.
 */
package com.fentazo.auctions.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GenericShareUtils {

    companion object {
        private const val SHARE_IMAGE_DIR = "SharedImageDir"
        private const val SHARE_IMAGE_NAME = "SharedLotImage"

        /**
         * Sets a listener that returns true on the view and on every descendant, so touches are
         * consumed and nothing underneath reacts while the share is prepared; views added after
         * this call are not covered.
         */
        private fun disableTouchInteraction(view: View) {
            view.setOnTouchListener { _, _ -> true }

            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    val child = view.getChildAt(i)
                    disableTouchInteraction(child)
                }
            }
        }

        /**
         * Sets the touch listener to null across the whole tree, which removes any listener a view
         * held, not only the blocking one.
         */
        private fun enableTouchInteraction(view: View) {
            view.setOnTouchListener(null)

            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    val child = view.getChildAt(i)
                    enableTouchInteraction(child)
                }
            }
        }

        /**
         * Writes to one fixed path in the app cache, so each share overwrites the previous image;
         * returns null on IOException so the caller skips the image share.
         */
        private fun saveShareBitmapToFile(context: Context, shareBitmap: Bitmap): File? {
            try {
                val cacheDir = File(context.cacheDir, "/${SHARE_IMAGE_DIR}/")
                // mkdir creates only this single level beneath the app cache directory.
                if (!cacheDir.exists()) cacheDir.mkdir()

                val shareFile = File(cacheDir, "${SHARE_IMAGE_NAME}.png")

                val output = FileOutputStream(shareFile)
                // PNG is lossless, so the quality argument of 100 does not change the output.
                shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
                output.close()

                return shareFile
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return null
        }

        @JvmStatic
        fun launchGenericShareIntent(
            activity: Activity,
            type: String,
            shareBodyMessage: String?,
            lotImageLink: String?
        ) {
            var finalBodyText: String = shareBodyMessage ?: ""

            val progressBar = ProgressBar(activity).also {
                val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.gravity = Gravity.CENTER
                it.layoutParams = params
            }

            // The content frame holds the activity's layout, so the spinner overlays it and a
            // single disable pass covers both the layout and the spinner.
            val rootView =
                activity.findViewById<ViewGroup>(android.R.id.content)!!.also { container ->
                    container.addView(progressBar)
                    progressBar.visibility = View.VISIBLE

                    disableTouchInteraction(container)
                }

            // A null or empty link takes the text-only path, which runs synchronously, so cleanup
            // happens right after the chooser starts.
            if (TextUtils.isEmpty(lotImageLink)) {
                val builder = ShareCompat.IntentBuilder(activity)
                builder.setText(finalBodyText).setType(type)
                val chooser = builder.createChooserIntent()
                activity.startActivity(chooser)

                progressBar.visibility = View.GONE

                enableTouchInteraction(rootView)

                rootView.removeView(progressBar)
            } else {
                //load lot image bitmap from library
                val loadBitmapTarget =
                    Glide.with(activity)
                        .asBitmap().load(lotImageLink)

                loadBitmapTarget.into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // save the bitmap off the main thread, then share it on the main thread
                        CoroutineScope(Dispatchers.IO).launch {
                            // The file is written on Dispatchers.IO, and the result is handed back
                            // to Main because views and startActivity must be used there.
                            val file = saveShareBitmapToFile(activity, resource)
                            withContext(Dispatchers.Main) {
                                var shareImageUri: Uri? = null
                                // Guards against the activity being destroyed during the load or
                                // the write. In that case, or if saving failed, no chooser starts,
                                // but the cleanup below still runs.
                                if (file != null && !activity.isDestroyed) {
                                    // The authority must match a FileProvider whose configured
                                    // paths include the cache subfolder; otherwise getUriForFile
                                    // throws IllegalArgumentException.
                                    shareImageUri = FileProvider.getUriForFile(
                                        activity,
                                        "com.fentazo.auctions.brentwoodwine.provider",
                                        file
                                    )

                                    val builder = ShareCompat.IntentBuilder(activity)
                                    builder.setType("image/*")

                                    if (shareImageUri != null) {
                                        builder.setStream(shareImageUri)
                                    }
                                    // The text is sent along with the stream, so targets that
                                    // accept both receive the caption together with the image.
                                    builder.setText(finalBodyText)
                                    val chooser = builder.createChooserIntent()
                                    if (!TextUtils.isEmpty(shareImageUri.toString())) {
                                        activity.startActivity(chooser)
                                    }
                                }

                                progressBar.visibility = View.GONE

                                enableTouchInteraction(rootView)

                                rootView.removeView(progressBar)
                            }
                        }
                    }

                    // Left empty because the target keeps no field that needs clearing.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    // A failed load must still remove the spinner and restore touches.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        progressBar.visibility = View.GONE

                        enableTouchInteraction(rootView)

                        rootView.removeView(progressBar)
                    }
                })
            }
        }
    }
}
