/*
 * Acts as a composed modifier: inside a replaceable group it appends the enter/exit modifier built
 * from the state's transition, and it expects transitionState to be a c0_2.
 */
package androidx.compose.animation

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class a0_2(val transitionState: b0_2, val enter:
k0_2, val exit: m0_2) : (Modifier, Composer, Int) -> Modifier {
    override fun invoke(p1: Modifier, p2: Composer, p3: Int): Modifier {
        p2.startReplaceableGroup(254972107)
        val result = p1.then(
                createModifier((transitionState as c0_2).transition, enter, exit, p2, 0))
        p2.endReplaceableGroup()
        return result
    }
}
