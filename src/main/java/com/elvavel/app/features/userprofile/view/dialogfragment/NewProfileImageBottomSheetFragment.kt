/*
 * A bottom sheet that gets a profile image from the camera or from a file picker. Each option
 * first asks for runtime permissions through RxPermissions and continues only when they are
 * granted. The camera path creates a temporary JPEG, reports its path through ValueCommunicator,
 * and starts the capture intent writing to a FileProvider URI for that file. The gallery path
 * opens a chooser over the FileUtils picker intent. Results arrive in the parent fragment's
 * onActivityResult, or the activity's when there is no parent, with request code 1021 for camera
 * and 1019 for gallery.
 */
package com.elvavel.app.features.userprofile.view.dialogfragment

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import com.elvavel.app.R
import com.elvavel.app.base.rxpermission.RxPermissions
import com.elvavel.app.base.util.logError
import com.elvavel.app.base.viewmodel.BaseBottomSheetDialogFragment
import com.elvavel.app.utils.FileUtils
import timber.log.Timber
import java.io.File
import java.io.IOException
import java.text.DateFormat
import java.util.Date
import javax.inject.Inject

class NewProfileImageBottomSheetFragment :
    BaseBottomSheetDialogFragment("NewProfileImageBottomSheetFragment") {

    private lateinit var mAlertView: View
    @Inject
    lateinit var mFileUtils: FileUtils
    /**
     * Absolute path of the most recently created temp image file, set by createImageFile.
     */
    private var imagePath: String? = null

    /**
     * setValueCommunicator must run before the camera option is used, because createImageFile
     * reads this lateinit field and would throw if it is uninitialized.
     */
    private lateinit var valueCommunicator: ValueCommunicator

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mAlertView = requireActivity().layoutInflater.inflate(R.layout.layout_bottomsheet_new_profile_img, null)
        return mAlertView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val rxPermissions: RxPermissions = RxPermissions(this@NewProfileImageBottomSheetFragment)
        rxPermissions.setLogging(true)

        with(mAlertView) {

            findViewById<TextView>(R.id.tvCamera).setOnClickListener {
                // requestEachCombined emits one result for both permissions. It is granted only if
                // both are granted; it gives the rationale case if a denied one can still show
                // rationale; otherwise the denial is permanent.
                rxPermissions.requestEachCombined(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).subscribe { permissionResult ->
                    when {
                        permissionResult.granted -> launchCamera()
                        permissionResult.shouldShowRequestPermissionRationale -> showAllowPermissionToast()
                        else -> showPermissionNotGrantedToast()
                    }
                }
            }

            findViewById<TextView>(R.id.tvGallery).setOnClickListener {
                // With a single permission, requestEach emits exactly one result.
                rxPermissions.requestEach(
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ).subscribe { permissionResult ->
                    when {
                        permissionResult.granted -> pickImageFromGallery()
                        permissionResult.shouldShowRequestPermissionRationale -> showAllowPermissionToast()
                        else -> showPermissionNotGrantedToast()
                    }
                }
            }
        }
    }

    fun setValueCommunicator(mValueCommunicator: ValueCommunicator) {
        valueCommunicator = mValueCommunicator
    }

    interface ValueCommunicator {
        fun onImagePathReady(imagePath: String)
    }

    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp = DateFormat.getDateTimeInstance().format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // createTempFile adds generated characters between prefix and suffix, so two photos taken
        // within the same timestamp still get distinct files.
        val image = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )

        imagePath = image.absolutePath
        // The path is reported before the camera starts, so the caller already knows where the
        // photo will be written when the 1021 result arrives. The file exists but is empty at this
        // point.
        valueCommunicator.onImagePathReady(imagePath!!)
        return image
    }

    private fun launchCamera() {
        // If no app resolves the capture intent, the method returns silently here. The same check
        // is repeated below after EXTRA_OUTPUT is added, and that one shows a toast.
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Ensure that there's a camera activity to handle the intent
        takePictureIntent.resolveActivity(requireActivity().packageManager) ?: return
        // Create the File where the photo should go
        var photoFile: File? = null
        try {
            photoFile = createImageFile()
        } catch (ex: IOException) {
            // On IOException photoFile stays null, so after the toast the null check below ends
            // the method.
            logError("NewProfileImageBottomSheetFragment", ex.message)
            Toast.makeText(
                requireContext(),
                getString(R.string.file_not_created),
                Toast.LENGTH_SHORT
            ).show()
        }
        // Continue only if the File was successfully created
        photoFile ?: return
        // The authority is the package name plus ".provider"; getUriForFile needs a FileProvider
        // registered with that authority whose paths cover the external pictures directory.
        val photoURI: Uri = FileProvider.getUriForFile(
            requireContext(),
            requireContext().packageName + ".provider",
            photoFile
        )
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
        if (takePictureIntent.resolveActivity(requireActivity().packageManager) == null) {
            Toast.makeText(
                requireContext(),
                getString(R.string.camera_not_found),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        val fragment = parentFragment
        // Starting from the parent fragment sends the result to its onActivityResult. With no
        // parent, the hosting activity receives it.
        fragment?.startActivityForResult(takePictureIntent, 1021)
            ?: requireActivity().startActivityForResult(takePictureIntent, 1021)
    }

    private fun pickImageFromGallery() {
        // Single selection, limited to the MIME types in FileUtils.docsWithZipMimeTypes.
        val intent = mFileUtils.getFilePickerIntent(
            allowMultiple = false, listOfAllowedFileTypes = FileUtils.docsWithZipMimeTypes.toTypedArray()
        )
        val chooserTitle = getString(R.string.pick_image_intent_chooser_title)
        // The resolution check below tests the inner intent, so it returns when no app can handle
        // the picker.
        val chooserIntent = Intent.createChooser(intent, chooserTitle)
        // Make sure package manager can handle the intent.
        if (intent.resolveActivity(requireActivity().packageManager) == null) {
            Timber.e("No app present to handle the file")
            return
        }
        val fragment = parentFragment
        fragment?.startActivityForResult(chooserIntent, 1019)
            ?: requireActivity().startActivityForResult(chooserIntent, 1019)
    }

    private fun showAllowPermissionToast() {
        Toast.makeText(requireContext(), getString(R.string.allow_permission), Toast.LENGTH_SHORT).show()
    }

    private fun showPermissionNotGrantedToast() {
        Toast.makeText(requireContext(), getString(R.string.permission_not_granted), Toast.LENGTH_SHORT)
            .show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
