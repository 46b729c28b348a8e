/*
 * Turns one untyped argument into a value, a check or a lookup according to mode: some modes wrap
 * it in a value type, some only cast it and return Unit, the view modes read a parent or a
 * view-tree tag, and the last ones unwrap or stringify it. Every branch casts p1 first, so an
 * argument of the wrong type fails with ClassCastException instead of falling through. The
 * companion presets fix one mode each so callers can share instances.
 */
package androidx.compose.ui.text

import android.animation.Animator
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collection.ViewGroupHolder
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardOptionValue
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.stripe.android.R
import androidx.compose.ui.text.intl.Locale as Locale2
import androidx.savedstate.SavedStateRegistryOwner
import style.FloatPair
import style.FloatValue
import style.IntValue

// A set of unrelated single-argument functions sharing one class; the mode picks which one runs.
class ValueConverter(val mode: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (mode) {
            // The cast is to Float itself, so an Int or Double argument fails rather than
            // converting.
            0 -> FloatValue(p1 as Float)
            1 -> Color(p1 as ULong)
            2 -> FontWeight(p1 as Int)
            3 -> Locale2(p1 as String)
            4 -> IntValue(p1 as Int)
            5 -> {
                // Needs at least two elements; extra ones are ignored and any Number kind is
                // accepted, so [1, 2.5] gives 1.0 and 2.5.
                val list = p1 as List<*>
                FloatPair(
                    (list.get(0) as Number).toFloat(),
                    (list.get(1) as Number).toFloat()
                )
            }

            // Only the List cast can fail; the result is always Unit.
            6 -> {
                p1 as List<*>
                Unit
            }

            // value is read and dropped, so the cast is the only effect.
            7 -> {
                (p1 as KeyboardOptionValue).value
                Unit
            }

            8 -> {
                p1 as List<*>
                Unit
            }

            9 -> {
                (p1 as KeyboardOptionValue).value
                Unit
            }

            10 -> {
                p1 as View
                Unit
            }

            11 -> {
                // The nullable cast lets null through; any other non-Animator fails.
                p1 as Animator?
                Unit
            }

            12 -> {
                p1 as Animator?
                Unit
            }

            13 -> {
                // Null or a plain View gives null; only a ViewGroup is wrapped.
                val view = p1 as View?
                if (view is ViewGroup) {
                    ViewGroupHolder(3, view)
                } else {
                    null
                }
            }

            // A parent that is not a View, or no parent, gives null.
            14 -> getParentView(p1 as View)
            // as? turns a missing tag or a value of another type into null.
            15 -> (p1 as View).getTag(R.id.view_tree_lifecycle_owner) as? LifecycleOwner
            16 -> getParentView(p1 as View)
            17 -> (p1 as View).getTag(R.id.view_tree_view_model_store_owner) as? ViewModelStoreOwner
            18 -> getParentView(p1 as View)
            19 -> (p1 as View).getTag(R.id.view_tree_saved_state_registry_owner) as? SavedStateRegistryOwner
            20 -> (p1 as Sequence<*>).iterator()
            21 -> (p1 as Iterable<*>).iterator()
            22 -> p1
            23 -> p1
            24 -> (p1 as IndexedValue<*>).value
            // Returns a Boolean, true only for null.
            25 -> p1 == null
            // Plain cast with no conversion, unlike modes 27 and up, which accept any CharSequence
            // through toString.
            26 -> p1 as String
            27 -> charSequenceToString(p1 as CharSequence)
            28 -> charSequenceToString(p1 as CharSequence)
            else -> charSequenceToString(p1 as CharSequence)
        }
    }

    fun getParentView(view: View): View? {
        return view.parent as? View
    }

    fun charSequenceToString(value: CharSequence): String {
        return value.toString()
    }

    /**
     * The behaviour follows the number, not the name: imeActionBoxer (10) only checks for a View,
     * and charSequenceBoxer3 (29) lands in the else branch like 27 and 28.
     */
    companion object {
        val colorBoxer: ValueConverter = ValueConverter(1)
        val animatorBoxer: ValueConverter = ValueConverter(11)
        val charSequenceBoxer: ValueConverter = ValueConverter(27)
        val charSequenceBoxer2: ValueConverter = ValueConverter(28)
        val charSequenceBoxer3: ValueConverter = ValueConverter(29)
        val floatBoxer: ValueConverter = ValueConverter(0)
        val fontWeightBoxer: ValueConverter = ValueConverter(2)
        val identityBoxer: ValueConverter = ValueConverter(22)
        val identityBoxer2: ValueConverter = ValueConverter(23)
        val imeActionBoxer: ValueConverter = ValueConverter(10)
        val integerBoxer: ValueConverter = ValueConverter(4)
        val intListBoxer: ValueConverter = ValueConverter(7)
        val iterableIteratorBoxer: ValueConverter = ValueConverter(21)
        val keyboardTypeBoxer: ValueConverter = ValueConverter(9)
        val lifecycleOwnerBoxer: ValueConverter = ValueConverter(15)
        val lineBoxer: ValueConverter = ValueConverter(26)
        val localeBoxer: ValueConverter = ValueConverter(3)
        val mapValueBoxer: ValueConverter = ValueConverter(24)
        val parentViewBoxer: ValueConverter = ValueConverter(14)
        val parentViewBoxer2: ValueConverter = ValueConverter(16)
        val parentViewBoxer3: ValueConverter = ValueConverter(18)
        val nullCheckBoxer: ValueConverter = ValueConverter(25)
        val animatorEndBoxer: ValueConverter = ValueConverter(12)
        val viewGroupBoxer: ValueConverter = ValueConverter(13)
        val viewModelStoreOwnerBoxer: ValueConverter = ValueConverter(17)
        val pairListBoxer: ValueConverter = ValueConverter(8)
        val savedStateOwnerBoxer: ValueConverter = ValueConverter(19)
        val sequenceIteratorBoxer: ValueConverter = ValueConverter(20)
        val sizeBoxer: ValueConverter = ValueConverter(5)
        val textRangeBoxer: ValueConverter = ValueConverter(6)
    }
}
