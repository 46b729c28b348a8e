/*
 * Returns a transform that fades incoming content in from alpha 0 and fades outgoing content out
 * to alpha 0, each with a spec from com.bumptech.glide.d_2.y0, whatever the scope argument.
 */
package androidx.compose.animation

@OptIn(ExperimentalAnimationApi::class)
object c_2 : (AnimatedContentScope<*>) -> ContentTransform {

    override fun invoke(p1: AnimatedContentScope<*>): ContentTransform {

        return fadeIn(0.0F,
            com.bumptech.glide.d_2.y0(220,
                90, null, 4)) with fadeOut(0.0F,
            com.bumptech.glide.d_2.y0(90,
                0, null, 6))
    }

}
