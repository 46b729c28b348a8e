/*
 * Shows a bottom sheet that lets the user pick the camera or the gallery as an image source. The
 * host is captured in onAttach, and the layout's click binding routes taps to onClick. Each choice
 * hands off to launchers owned by the host activity, then the sheet dismisses itself. The camera
 * path checks the camera permission first and asks through a dialog when it is missing.
 */
package com.fentazo.auctions

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import com.fentazo.auctions.brentwoodwine.R
import com.fentazo.auctions.databinding.FragmentImageChooserBottomSheetDialogBinding
import com.fentazo.auctions.ui.SellProcessActivity
import com.fentazo.auctions.util.BaseApplication
import com.fentazo.auctions.util.PermissionDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ImageChooserDialogFragment : BottomSheetDialogFragment(), View.OnClickListener {
    private lateinit var binding : FragmentImageChooserBottomSheetDialogBinding
    /**
     * Set only when the host context implements Callbacks; when null, taps launch nothing but
     * still dismiss the sheet.
     */
    private var listener: Callbacks? = null


    companion object {
        const val DEFAULT_VALUE = 0

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Callbacks) {
            listener = context
        }
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id!= null && id == R.id.tvCamera) {
            listener?.let {
                // The host must be a SellProcessActivity, because its media helper and launchers
                // are used directly; any other Callbacks host fails this cast.
                val activity = it as SellProcessActivity
                val permissionHelper = BaseApplication.getAppInstance().getPermissionHelper()
                val permissions = arrayOf("android.permission.CAMERA")
                // With the permission held, the capture intent launches at once; otherwise the
                // dialog's second handler only requests the permission and its first does nothing.
                if (permissionHelper.hasPermissions(permissions)) {
                    val intent = activity.mediaHelper.createCaptureImageIntent()
                    activity.takePictureLauncher.launch(intent)
                } else {
                    // Ask the user before requesting the camera permission
                    PermissionDialog(
                        activity,
                        activity.getString(R.string.consign_items_media_permission_title),
                        activity.getString(R.string.consign_items_media_permission_message),
                        activity.getString(R.string.agree),
                        activity.getString(R.string.not_now),
                        { _, _ -> },
                        { _, _ -> permissionHelper.requestPermissions(activity, permissions) }
                    ).show()
                }
            }
            // Dismissal happens whether the camera launched, the permission dialog was shown or no
            // listener was set.
            dismiss()
        }
        else if(id!= null && id == R.id.tvGallery) {
            listener?.let {
                val activity = it as SellProcessActivity
                // The system photo picker is limited to images, and its result goes to the host's
                // launcher callback rather than to this fragment.
                activity.pickMediaLauncher.launch(
                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                )
            }
            dismiss()
        }

    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Without this listener the sheet would open at its collapsed peek height instead of fully
        // expanded.
        dialog.setOnShowListener(BottomSheetExpandListener())
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
         super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_image_chooser_bottom_sheet_dialog,
                container,
                false)
        // Binds this fragment as the layout's click handler, which is how taps reach onClick.
        binding.onclick = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


    }

}
