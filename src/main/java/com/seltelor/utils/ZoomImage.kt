package com.seltelor.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ImageView

/**
 * Shared state for a single zoom at a time. closeZoomImage reads startBounds and startScale, so
 * zoomImageFromThumb must have run first or the lateinit access throws.
 */
object ZoomImage {
    private lateinit var currentAnimator: Animator

    /**
     * Used as milliseconds for both directions; zoomImageFromThumb assigns it from the platform short animation time.
     */
    private var shortAnimationDuration: Int = 0

    // Bounds and scale of the thumbnail, used to animate back when closing.
    private lateinit var startBounds: RectF

    private var startScale: Float = 0f

    // Hold a reference to the current animator,
    // so that it can be canceled mid-way.

    // Duration of the zoom animations, in milliseconds.


    // When the thumbnail is clicked, the image is enlarged, centered, and
    // scaled within the bounds of the containing view.
    fun zoomImageFromThumb(
        zoomTransparentLayout: Button,
        zoomBackArrow: Button,
        zoomCrossImage: Button,
        offNetUserAvatarImage: ImageView,
        view1: View,
        offNetUserAvatarImageInvisible: ImageView
    ) {
        // If there's an animation in progress, cancel it
        // immediately and proceed with this one.
        if (::currentAnimator.isInitialized) {
            // Cancelling before the visibility changes below matters: a running close's cancel
            // listener hides these views, and they are shown again afterwards.
            currentAnimator.cancel()
        }

        shortAnimationDuration = view1.resources.getInteger(android.R.integer.config_shortAnimTime)

        // Show the buttons

        zoomTransparentLayout.visibility = View.VISIBLE
        zoomBackArrow.visibility = View.VISIBLE
        zoomCrossImage.visibility = View.VISIBLE


        val startBoundsInt = Rect()
        val finalBoundsInt = Rect()
        val globalOffset = Point()

        // The start bounds are the global visible rectangle of the thumbnail,
        // and the final bounds are the global visible rectangle of the container
        // view. Also set the container view's offset as the origin for the
        // bounds, since that's the origin for the positioning animation
        // properties (X, Y).
        offNetUserAvatarImage.getGlobalVisibleRect(startBoundsInt)
        view1.getGlobalVisibleRect(finalBoundsInt, globalOffset)
        // View.X and View.Y are relative to the parent, so both rectangles move to the container's
        // origin. With the thumbnail at global (100, 300) and the container offset at (0, 200),
        // the start becomes (100, 100).
        startBoundsInt.offset(-globalOffset.x, -globalOffset.y)
        finalBoundsInt.offset(-globalOffset.x, -globalOffset.y)

        startBounds = RectF(startBoundsInt)
        val finalBounds = RectF(finalBoundsInt)

        // Adjust the start bounds to be the same aspect ratio as the final
        // bounds using the "center crop" technique. This prevents undesirable
        // stretching during the animation. Also calculate the start scaling
        // factor (the end scaling factor is always 1.0).
        if ((finalBounds.width() / finalBounds.height() > startBounds.width() / startBounds.height())) {
            // Extend start bounds horizontally
            startScale = startBounds.height() / finalBounds.height()
            val startWidth: Float = startScale * finalBounds.width()
            val deltaWidth: Float = (startWidth - startBounds.width()) / 2
            // toInt truncates toward zero, so the widened edges can be off by less than one pixel.
            startBounds.left -= deltaWidth.toInt().toFloat()
            startBounds.right += deltaWidth.toInt().toFloat()
        } else {
            // Extend start bounds vertically
            startScale = startBounds.width() / finalBounds.width()
            // With a 1080x1920 container and a 200x200 thumbnail, startScale is about 0.185.
            // startHeight is about 355.6, so the delta of 77.8 truncates to 77 at top and bottom.
            val startHeight = startScale * finalBounds.height()
            val deltaHeight = (startHeight - startBounds.height()) / 2
            startBounds.top -= deltaHeight.toInt().toFloat()
            startBounds.bottom += deltaHeight.toInt().toFloat()
        }

        // Hide the thumbnail and show the zoomed-in view. When the animation
        // begins, it will position the zoomed-in view in the place of the
        // thumbnail.
        offNetUserAvatarImage.alpha = 0f
        offNetUserAvatarImageInvisible.visibility = View.VISIBLE

        // Set the pivot point for SCALE_X and SCALE_Y transformations
        // to the top-left corner of the zoomed-in view (the default
        // is the center of the view).
        offNetUserAvatarImageInvisible.pivotX = 0f
        offNetUserAvatarImageInvisible.pivotY = 0f

        // Construct and run the parallel animation of the four translation and
        // scale properties (X, Y, SCALE_X, and SCALE_Y).
        currentAnimator = AnimatorSet().apply {
            // With the pivot at top-left, placing the view at the start corner and scaling it by
            // startScale makes it cover the cropped thumbnail area.
            play(ObjectAnimator.ofFloat(offNetUserAvatarImageInvisible, View.X, startBounds.left, finalBounds.left))
                .with(ObjectAnimator.ofFloat(offNetUserAvatarImageInvisible, View.Y, startBounds.top, finalBounds.top))
                .with(ObjectAnimator.ofFloat(offNetUserAvatarImageInvisible, View.SCALE_X, startScale, 1f))
                .with(ObjectAnimator.ofFloat(offNetUserAvatarImageInvisible, View.SCALE_Y, startScale, 1f))
            duration = shortAnimationDuration.toLong()
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {

                override fun onAnimationEnd(animation: Animator) {
                    currentAnimator.cancel()
                }

                override fun onAnimationCancel(animation: Animator) {
                    if (currentAnimator !== animation) currentAnimator.cancel()
                }
            })
            start()
        }

        // Set on every open, these replace earlier listeners and capture this call's views.
        zoomBackArrow.setOnClickListener { closeZoomImage(offNetUserAvatarImageInvisible, offNetUserAvatarImage, zoomTransparentLayout, zoomBackArrow, zoomCrossImage) }
        zoomCrossImage.setOnClickListener { closeZoomImage(offNetUserAvatarImageInvisible, offNetUserAvatarImage, zoomTransparentLayout, zoomBackArrow, zoomCrossImage) }


    }

    /**
     * Needs startBounds and startScale from a previous zoomImageFromThumb call.
     */
    fun closeZoomImage(
        offNetUserAvatarImageInvisible: ImageView,
        offNetUserAvatarImage: ImageView,
        zoomTransparentLayout: Button,
        zoomBackArrow: Button,
        zoomCrossImage: Button
    ) {
        if (::currentAnimator.isInitialized) {
            currentAnimator.cancel()
        }

        // Animate the four positioning and sizing properties in parallel,
        // back to their original values.
        currentAnimator = AnimatorSet().apply {
            // The single-value form animates from the current value, so a close started mid-zoom
            // shrinks back from wherever the view is.
            play(ObjectAnimator.ofFloat(offNetUserAvatarImageInvisible, View.X, startBounds.left))
                .with(ObjectAnimator.ofFloat(offNetUserAvatarImageInvisible, View.Y, startBounds.top))
                .with(ObjectAnimator.ofFloat(offNetUserAvatarImageInvisible, View.SCALE_X, startScale))
                .with(ObjectAnimator.ofFloat(offNetUserAvatarImageInvisible, View.SCALE_Y, startScale))
            duration = shortAnimationDuration.toLong()
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {

                override fun onAnimationEnd(animation: Animator) {
                    // End and cancel both restore the thumbnail and hide the overlay, so an
                    // interrupted close still leaves the views hidden.
                    offNetUserAvatarImage.alpha = 1f
                    offNetUserAvatarImageInvisible.visibility = View.GONE
                    zoomTransparentLayout.visibility = View.GONE
                    zoomBackArrow.visibility = View.GONE
                    zoomCrossImage.visibility = View.GONE
                    currentAnimator.cancel()
                }

                override fun onAnimationCancel(animation: Animator) {
                    offNetUserAvatarImage.alpha = 1f
                    offNetUserAvatarImageInvisible.visibility = View.GONE
                    zoomTransparentLayout.visibility = View.GONE
                    zoomBackArrow.visibility = View.GONE
                    zoomCrossImage.visibility = View.GONE
                    if (currentAnimator !== animation) currentAnimator.cancel()
                }
            })
            start()
        }
    }


}
