/*
 * View extensions that toggle visibility and slide a view vertically with TranslateAnimation,
 * where the offset is the view's measured height or a given value.
 */
package com.zenrarel.uihelpers

import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

/**
 * Height is read at call time, so a view not yet laid out has height 0 and is hidden without
 * moving.
 */
fun View.slideDown(duration: Long) {
    val downAnimation = TranslateAnimation(
        0f,  // fromXDelta
        0f,  // toXDelta
        0f,  // fromYDelta
        this.height.toFloat()
    ) // toYDelta
    downAnimation.duration = duration

    // fillAfter keeps the view drawn at the shifted position until the end callback clears it.
    downAnimation.fillAfter = true
    this.startAnimation(downAnimation)
    downAnimation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationRepeat(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) {
            // Clearing drops the kept offset and INVISIBLE then hides the view, which still takes
            // its layout space.
            this@slideDown.clearAnimation()
            this@slideDown.visibility = View.INVISIBLE
        }
    })
}

/**
 * Same as slideDown(duration) with a fixed 700 ms duration.
 */
fun View.slideDown() {
    val downAnimation = TranslateAnimation(
        0f,  // fromXDelta
        0f,  // toXDelta
        0f,  // fromYDelta
        this.height.toFloat()
    ) // toYDelta
    downAnimation.duration = 700L

    downAnimation.fillAfter = true
    this.startAnimation(downAnimation)
    downAnimation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationRepeat(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) {
            this@slideDown.clearAnimation()
            this@slideDown.visibility = View.INVISIBLE

        }
    })
}

fun View.show() {
    this.visibility = View.VISIBLE
}

/**
 * INVISIBLE rather than GONE, so the view still occupies layout space.
 */
fun View.hide() {
    this.visibility = View.INVISIBLE
}


/**
 * Makes the view visible first, then slides it from one height below its place up to it over 700
 * ms; layoutParams.height may log a negative constant such as MATCH_PARENT.
 */
fun View.slideUp() {

    Log.e("dflkhjlkdf", this.height.toFloat().toString())
    Log.e("dflkhjlkdf", this.layoutParams.height.toString())
    this.visibility = View.VISIBLE
    val upAnimation = TranslateAnimation(
        0f,  // fromXDelta
        0f,  // toXDelta
        this.height.toFloat(),  // fromYDelta
        0f
    ) // toYDelta
    upAnimation.duration = 700L
    // With no listener, fillAfter leaves the view at its end point, its laid-out position.
    upAnimation.fillAfter = true
    this.startAnimation(upAnimation)

}

/**
 * The argument is the starting Y offset in pixels, for example 200f starts 200 px below; duration
 * stays fixed at 700 ms.
 */
fun View.slideUpWithYDelta(yDeltaDuration: Float) {

    Log.e("dflkhjlkdf", this.height.toFloat().toString())
    Log.e("dflkhjlkdf", this.layoutParams.height.toString())
    this.visibility = View.VISIBLE
    val upAnimation = TranslateAnimation(
        0f,  // fromXDelta
        0f,  // toXDelta
        yDeltaDuration,  // fromYDelta
        0f
    ) // toYDelta
    upAnimation.duration = 700L
    upAnimation.fillAfter = true
    this.startAnimation(upAnimation)

}
