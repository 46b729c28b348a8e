/*
 * Holds a transition for a0_2 to build enter/exit modifiers from, plus a size state that starts at
 * IntSize.Zero.
 */
package androidx.compose.animation

import androidx.compose.animation.core.Transition
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.IntSize

class c0_2(transition: Transition<*>) : b0_2 {
    val transition: Transition<*>
    val size: MutableState<IntSize>

    init {
        this.transition = transition
        size = mutableStateOf(IntSize.Zero)
    }
}
