/*
 * Places the placeable with a layer at the IntOffset computed from state and offset, read inside
 * the placement block so it is worked out again each time placement runs.
 */
package androidx.compose.animation

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.Placeable.PlacementScope
import androidx.compose.ui.unit.IntOffset

class a1_2(val state: b1_2, val placeable: Placeable,
           val offset: Long) : (PlacementScope) -> Unit {
    override fun invoke(p1: PlacementScope) {
        p1.run {
            // Current animated offset of the placeable
            val value =  state.c.a(state.k_2,
                    k(state, offset, 1))
            placeable.placeWithLayer(value.value as IntOffset)
        }
    }
}
