/*
 * Re-invokes AnimatedContent or AnimatedVisibility with captured arguments, chosen by kind. Kind 0
 * passes content as a target value, kind 1 passes it as a Transition, and any other kind passes it
 * as a MutableTransitionState with k0_2 enter and m0_2 exit. The two-argument invoke unpacks the
 * composer and flags, delegates, and returns Unit.
 */
package androidx.compose.animation

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.Transition
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

class d_2(
        val content: Any?,
        val modifier: Modifier,
        val contentOrEnter: Any?,
        val alignment: Any?,
        val transitionLambda: Function<*>,
        val changed: Int, val defaultFlags: Int, val kind: Int
) : (Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?): Any {
        when (kind) {
            0 -> {
                invoke(p1 as Composer, (p2 as Number).toInt())
            }
            1 -> {
                invoke(p1 as Composer, (p2 as Number).toInt())
            }
            else -> {
                invoke(p1 as Composer, (p2 as Number).toInt())
            }
        }

        return Unit
    }

    /**
     * Each branch casts the captured fields to its own parameter types, so a kind that doesn't
     * match the constructor arguments fails with a ClassCastException during composition. The
     * expression changed or 1 sets bit 0 of the captured change flags before every call.
     */
    fun invoke(composer: Composer, flags: Int) {
        when (kind) {
            0 -> {
                AnimatedContent(content,
                        modifier,
                        contentOrEnter as (Any?) -> Any?,
                        alignment as Alignment,
                        transitionLambda as (Any?, Any?, Any?, Any?) -> Any?,
                        composer, changed or 1,
                        defaultFlags)
            }
            1 -> {
                AnimatedContent(content as Transition<*>,
                        modifier,
                        contentOrEnter as (Any?) -> Any?,
                        alignment as Alignment,
                        transitionLambda as (Any?, Any?, Any?, Any?) -> Any?, composer,
                        changed or 1, defaultFlags)
            }
            else -> {
                AnimatedVisibility(content as MutableTransitionState<*>,
                        modifier,
                        contentOrEnter as k0_2,
                        alignment as m0_2,
                        transitionLambda as (Any?, Any?, Any?) -> Any?,
                        composer, changed or 1, defaultFlags)
            }
        }


    }
}
