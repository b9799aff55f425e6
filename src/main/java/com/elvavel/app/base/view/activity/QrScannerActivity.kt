/*
 * Hosts a QR scanner screen built on the ZXing embedded library. A CaptureManager tied to the
 * barcode view does the decoding, and the activity forwards each lifecycle, permission and
 * state-saving callback to it. The toolbar gives back navigation and, when the device reports a
 * camera flash, a torch toggle whose state lives in flashOn. An underlined prompt lets the user
 * skip scanning, which ends the screen with RESULT_CANCELED and a SKIP_QR_CODE_ATTENDANCE flag in
 * the result intent.
 */
package com.elvavel.app.base.view.activity

import android.content.pm.PackageManager
import android.graphics.Paint
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity

class QrScannerActivity : BaseActivity("QrScannerActivity") {

    /**
     * flashOn starts false, so the first tap takes the branch that sets it true and shows
     * ic_flash_off. Every later tap alternates between the two branches.
     */
    private var flashOn = false
    /**
     * Created in setupScanner during onCreate. The callbacks reach it through ?., so any call made
     * while it is still null does nothing.
     */
    private var captureManager: CaptureManager? = null

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qr_scanner)
        // setContentView must come first, because all three setup steps look up views from
        // R.layout.qr_scanner and would not find them otherwise.
        setupToolbar()
        setupSkipLink()
        setupScanner(savedInstanceState)
    }

    override fun getScreenName(): String {
        return "QR Scanner Screen"
    }

    protected override fun onDestroy() {
        super.onDestroy()
        captureManager?.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The barcode view gets the first chance at each key press. The activity's default
        // handling runs only when the view returns false, so a key the view consumes never reaches
        // super.
        return findViewById<DecoratedBarcodeView>(R.id.barcode_scanner)
                .onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    protected override fun onPause() {
        super.onPause()
        captureManager?.onPause()
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        // Hands the result to the CaptureManager so it can resume scanning, or show the
        // missing-permission dialog set up in setupScanner.
        captureManager?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    protected override fun onResume() {
        super.onResume()
        captureManager?.onResume()
    }

    protected override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        captureManager?.onSaveInstanceState(outState)
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title=getString(R.string.scan_qr)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        toolbar.inflateMenu(R.menu.qr_scanner_menu)

        //Toggle flash
        var actionToggleFlash: MenuItem = toolbar.menu.findItem(R.id.action_flash)
        // The torch starts off, so the item first shows ic_flash_on, as after a tap that turns it off.
        actionToggleFlash.icon = ContextCompat.getDrawable(this, R.drawable.ic_flash_on)
        // Devices without FEATURE_CAMERA_FLASH never see the item, so the torch branch below runs
        // only where the system reports a flash.
        actionToggleFlash.isVisible = hasFlashUnit()
        toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.action_flash) {
                if (flashOn) {
                    flashOn = false
                    actionToggleFlash.icon = ContextCompat.getDrawable(this, R.drawable.ic_flash_on)
                    findViewById<DecoratedBarcodeView>(R.id.barcode_scanner).setTorchOff()
                } else {
                    flashOn = true
                    actionToggleFlash.icon = ContextCompat.getDrawable(this, R.drawable.ic_flash_off)
                    findViewById<DecoratedBarcodeView>(R.id.barcode_scanner).setTorchOn()
                }
            }
            true
        }
    }

    private fun setupSkipLink() {
        findViewById<TextView>(R.id.qr_prompt).paintFlags =
                findViewById<TextView>(R.id.qr_prompt).paintFlags or Paint.UNDERLINE_TEXT_FLAG

        findViewById<TextView>(R.id.qr_prompt).setOnClickListener(View.OnClickListener {
            // The flag is written into the intent that launched this activity, and that same
            // intent is returned as the result, so the caller gets it alongside the extras it
            // sent.
            intent.putExtra("SKIP_QR_CODE_ATTENDANCE", true)
            // The result is set before onBackPressed so it is already in place when the activity
            // finishes.
            setResult(RESULT_CANCELED, intent)
            onBackPressed()
        })
    }

    private fun hasFlashUnit(): Boolean {
        return applicationContext.packageManager.hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH
        )
    }

    private fun setupScanner(savedInstanceState: Bundle?) {
        captureManager = CaptureManager(this,
                findViewById<DecoratedBarcodeView>(R.id.barcode_scanner))
        captureManager?.initializeFromIntent(intent, savedInstanceState)
        captureManager?.setShowMissingCameraPermissionDialog(true, "Camera permission required")
        captureManager?.decode()
    }

}
