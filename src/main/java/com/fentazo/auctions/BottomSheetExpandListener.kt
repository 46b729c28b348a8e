/*
 * Makes a bottom sheet dialog open fully expanded: on show, it finds the sheet's container view
 * and switches its behavior to the expanded state.
 */
package com.fentazo.auctions

import android.content.DialogInterface
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.stripe.android.R

class BottomSheetExpandListener : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface) {
        // Works only on a BottomSheetDialog, because any other dialog fails this cast.
        val bottomSheetDialog = di as BottomSheetDialog
        val bottomSheetInternal =
            bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
        if (bottomSheetInternal != null) {
            BottomSheetBehavior.from(bottomSheetInternal).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

}
