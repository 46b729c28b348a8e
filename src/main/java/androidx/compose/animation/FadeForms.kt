package androidx.compose.animation

import androidx.compose.animation.core.FiniteAnimationSpec

// fadeIn and fadeOut with their arguments in the order the shrunk c_2 passes them (alpha, then the
// animation): animation's own fadeIn/fadeOut.

fun fadeIn(initialAlpha: Float, animationSpec: FiniteAnimationSpec<Float>): EnterTransition =
    fadeIn(animationSpec, initialAlpha)

fun fadeOut(targetAlpha: Float, animationSpec: FiniteAnimationSpec<Float>): ExitTransition =
    fadeOut(animationSpec, targetAlpha)
