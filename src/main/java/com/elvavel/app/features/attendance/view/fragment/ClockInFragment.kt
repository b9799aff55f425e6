/*
 * Runs one attendance button. It loads the user's current clock option from ClockInViewModel,
 * shows the matching label with the current date, and on a tap gathers what the option requires
 * before sending a mark-present, clock-in or clock-out request. The trackLocation and
 * allowQrCodeScan flags decide whether a tap first needs a camera permission and QR scan, a
 * location permission with a settings check and a location fix, both, or neither. Scan results and
 * the outcome of the location-settings dialog come back through onActivityResult. Every failure
 * goes to the host through errorListener, while buttonLocked, clockInModel, attendanceLocation and
 * qrCodeValue carry state between these asynchronous steps.
 */
package com.elvavel.app.features.attendance.view.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.zxing.integration.android.IntentIntegrator
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.customViews.CircularProgressButton
import com.elvavel.app.base.model.qrscan.QrScanResponse
import com.elvavel.app.base.rxpermission.RxPermissions
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.logError
import com.elvavel.app.base.util.setSafeOnClickListener
import com.elvavel.app.base.view.activity.QrScannerActivity
import com.elvavel.app.features.attendance.model.AttendanceLocationModel
import com.elvavel.app.features.attendance.model.ClockInModel
import com.elvavel.app.attendance.viewmodel.ClockInViewModel
import timber.log.Timber
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

/**
 * TAG is passed to BaseFragment. viewModelFactory must be set before onCreate runs, because
 * initViewModel reads it there.
 */
class ClockInFragment : BaseFragment(TAG) {

    /**
     * Every call on the view model goes through ?., so if it is not yet created, fetches and
     * requests simply do nothing.
     */
    private var viewModel: ClockInViewModel? = null
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Set by performAction and cleared only when a request's response arrives in markPresent,
     * clockOut or clockIn. While it is true, the click listener ignores taps, so a second request
     * cannot start while one is in flight.
     */
    private var buttonLocked: Boolean = false
    /**
     * The server's current option. Its name picks both the button label and the request that
     * performAction sends, and isDisabled blocks taps. Each successful response replaces it, and a
     * null name makes refreshAttendanceView remove the fragment.
     */
    private var clockInModel: ClockInModel? = null
    /**
     * Receives the message, an action code the host can tell apart, and whether a retry should be
     * offered. Every call uses ?., so errors go nowhere until setErrorListener is called.
     */
    private var errorListener: ((message: String, action: String, retry: Boolean) -> Unit)? = null
    /**
     * Sent with every request. It is reset to a model with no coordinates whenever the chosen path
     * skips location, so coordinates from an earlier fix are not sent again.
     */
    private var attendanceLocation: AttendanceLocationModel? = null
    /**
     * Copied from the server option in fetchClockOption, with null read as false. Together with
     * allowQrCodeScan it selects the tap and scan-result paths.
     */
    private var trackLocation = false
    private var allowQrCodeScan = false
    /**
     * Read from preferences in onViewCreated. fetchClockOption falls back to 0 when it is null,
     * while the three request methods send nothing when it is null.
     */
    private var userId: Long? = null
    private lateinit var rxPermissions: RxPermissions
    private var fusedLocationClient: FusedLocationProviderClient? = null
    private var locationRequest: LocationRequest? = null
    private var locationCallback: LocationCallback? = null
    /**
     * Recreated by each startLocationUpdates call and used to post and cancel
     * locationTimeoutRunnable.
     */
    private var handler: Handler? = null
    /**
     * Filled by parseQrCode from a scan and cleared when a scan is cancelled or yields no result.
     * It is sent with each request, with null meaning no code.
     */
    private var qrCodeValue: String? = null

    /**
     * Posted 10 seconds after updates are requested. It runs only if neither callback method
     * cancelled it first, and it then stops the updates and reports the location error.
     */
    private val locationTimeoutRunnable = Runnable {
        Timber.d(TAG + " requestLocationUpdates runnable")
        removeLocationUpdates()
        mAppController.getString(R.string.location_not_available).also {
            showError(it, "ACTION_LOCATION_ERROR")
        }
    }

    private val mAppController = AppController.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view model is created here, before onViewCreated calls fetchClockOption, which
        // depends on it.
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_clock_in, container, false)
    }

    override fun onPause() {
        // Location updates are stopped while the fragment is paused, so that no fix arrives to
        // start a request in the background.
        super.onPause()
        removeLocationUpdates()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any request needs the user id, so it is read before the first fetch.
        userId = AppController.getInstance().preference.getLong("userId")
        // Both permission flows use this instance, so it has to exist before the button listener
        // can fire.
        rxPermissions = RxPermissions(this).apply { setLogging(true) }
        // Starts with a no-coordinates model, so a request sent before any fix carries no
        // location.
        attendanceLocation =
            AttendanceLocationModel(trackLocation = false, latitude = null, longitude = null)
        fetchClockOption()
    }

    /**
     * Lets the host reload the clock option and redraw the button. It does the same as
     * fetchClockOption.
     */
    fun refresh() {
        fetchClockOption()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels a pending location timeout, so that its error path does not run after the view
        // is gone.
        handler?.removeCallbacks(locationTimeoutRunnable)
    }

    /**
     * Asks the location settings service whether the device settings meet locationRequest, so
     * createLocationRequest must run first or the !! below throws. When location is present, the
     * flow moves on to requestLocationFix. A resolvable failure opens the system dialog, whose
     * answer reaches onActivityResult under request code 2007. Any other failure is reported as
     * location not available.
     */
    private fun checkLocationSettings() {
        val builder = LocationSettingsRequest.Builder().apply {
            addLocationRequest(locationRequest!!)
        }
        val client: SettingsClient = LocationServices.getSettingsClient(requireContext())
        val task: Task<LocationSettingsResponse> = client.checkLocationSettings(builder.build())
        task.addOnSuccessListener(OnSuccessListener {
            it.locationSettingsStates?.let { states ->
                if (states.isLocationPresent) {
                    requestLocationFix()
                } else {
                    Timber.d("Location is not present")
                    mAppController.getString(R.string.location_not_available).also {
                        showError(it, "ACTION_LOCATION_ERROR")
                    }
                }
            }
        })
        task.addOnFailureListener(OnFailureListener { e ->
            if (e is ResolvableApiException) {
                try {
                    Timber.d("RESOLUTION_REQUIRED")
                    // Started from the fragment, so the result comes back to this fragment's
                    // onActivityResult with the same request code 2007, which that method checks.
                    startIntentSenderForResult(
                        e.resolution.intentSender,
                        2007,
                        null,
                        0,
                        0,
                        0,
                        null
                    )
                } catch (sendEx: IntentSender.SendIntentException) {
                    Timber.d("SendIntentException")
                    showError(
                        mAppController.getString(R.string.location_not_available),
                        "ACTION_LOCATION_ERROR"
                    )
                } catch (ex: Exception) {
                    Timber.d("Exception found")
                    showError(
                        mAppController.getString(R.string.location_not_available),
                        "ACTION_LOCATION_ERROR"
                    )
                }
            } else {
                Timber.d("Exception not resolvable")
                mAppController.getString(R.string.location_not_available).also {
                    showError(it, "ACTION_LOCATION_ERROR")
                }
            }
        })
    }

    /**
     * Starts the zxing scanner through the support-fragment integrator, so the result returns to
     * this fragment's onActivityResult under the library's own request code and is handled in the
     * branch that is not 2007. Only QR_CODE symbols are read, QrScannerActivity is the capture
     * screen, and the back camera is used when one is found, otherwise the library default.
     */
    private fun startQrScanner() {
        // Initiate QR code scan
        val integrator: IntentIntegrator =
            IntentIntegrator.forSupportFragment(this@ClockInFragment).apply {
                setPrompt("")
                setOrientationLocked(false)
                setBeepEnabled(true)
                setDesiredBarcodeFormats("QR_CODE")
                // The integrator takes an integer camera id, while camera2 reports ids as strings,
                // so the id is converted.
                findBackCameraId()?.let { setCameraId(it.toInt()) }
                captureActivity = QrScannerActivity::class.java
            }
        integrator.initiateScan()
    }

    /**
     * Returns the first id in cameraIdList whose LENS_FACING is BACK. Returns null when no camera
     * reports that, for example on a device with only a front camera.
     */
    private fun findBackCameraId(): String? {
        val cameraManager =
            requireActivity().getSystemService(Context.CAMERA_SERVICE) as CameraManager
        for (cameraId in cameraManager.cameraIdList) {
            val cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId)
            val facing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING)
            if (facing == CameraCharacteristics.LENS_FACING_BACK) {
                return cameraId // Found back-facing camera
            }
        }
        return null // Back-facing camera not found
    }

    private fun performAction() {
        // The lock is set before the dispatch, and only the response observers in the three
        // request methods clear it. Names other than the three listed start no request.
        buttonLocked = true
        when (clockInModel?.name) {
            "MARK_PRESENT" -> {
                Timber.d(TAG + " MARK_PRESENT api called")
                markPresent()
            }
            "CHECK_OUT" -> {
                Timber.d(TAG + " MARK_CHECK_OUT api called")
                clockOut()
            }
            "CHECK_IN" -> {
                Timber.d(TAG + " MARK_CHECK_IN api called")
                clockIn()
            }
        }
    }

    /**
     * Reads the scanned text as QrScanResponse JSON and keeps only pHQRCode. Malformed JSON, a
     * null parse result or a missing field all leave qrCodeValue null, and onActivityResult
     * reports that as an invalid QR code.
     */
    private fun parseQrCode(qrCodeJson: String) {
        qrCodeValue = try {
            Gson().fromJson(qrCodeJson, QrScanResponse::class.java)?.pHQRCode
        } catch (e: JsonSyntaxException) {
            null
        }
    }

    private fun removeLocationUpdates() {
        // Does nothing until startLocationTracking has created both the client and the callback.
        letIfBothNotNull(fusedLocationClient, locationCallback) { fusedLocationClient, locationCallback ->
            fusedLocationClient.removeLocationUpdates(locationCallback)
        }
    }

    /**
     * Starts the button animation and tells the host through errorListener, with retry false, that
     * a location is being fetched. It tries the last known location first. A failure or a null
     * location falls through to startLocationUpdates. A non-null location is stored as a tracked
     * model and sent straight away through performAction.
     */
    private fun requestLocationFix() {
        Timber.d(TAG + " requestLocation")
        startButtonAnimation()
        errorListener?.invoke(
            mAppController.getString(R.string.location_fetch),
            "ACTION_LOCATION_FETCH",
            false
        )
        fusedLocationClient?.lastLocation?.apply {
            addOnFailureListener {
                Timber.d("Failure fetching last known location,request location updates")
                startLocationUpdates()
            }
            addOnSuccessListener {
                Timber.d("Last know Location is :$it")
                if (it == null) {
                    startLocationUpdates()
                } else {
                    attendanceLocation = AttendanceLocationModel(
                        trackLocation = true,
                        latitude = it.latitude,
                        longitude = it.longitude
                    )
                    Timber.d("$TAG attendanceLocationModel :$attendanceLocation")
                    performAction()
                    removeLocationUpdates()
                }
            }
        }
    }

    private fun revertButtonState() {
        // Looks the button up through view?, so after the view is destroyed this only logs.
        val button = view?.findViewById<CircularProgressButton>(R.id.btn_clock_in)
        if (button != null) {
            button.revertAnimation()
        } else {
            Timber.d("revertButtonAnimation null")
        }
    }

    /**
     * Sets the label from clockInModel.name. A null view only logs, and an unknown name leaves the
     * current text in place.
     */
    private fun updateButtonText() {
        val button = view?.findViewById<CircularProgressButton>(R.id.btn_clock_in)
        if (button == null) {
            Timber.d("btn_clock_in null")
            return
        }
        when (clockInModel?.name) {
            "MARK_PRESENT" -> {
                button.text = mAppController.getString(R.string.attendance_mark_present)
            }
            "CHECK_OUT" -> {
                button.text = mAppController.getString(R.string.attendance_clock_out)
            }
            "CHECK_IN" -> {
                button.text = mAppController.getString(R.string.attendance_clock_in)
            }
        }
    }

    /**
     * With a named option, this shows the button and the date label, sets the label text, greys
     * the button when it is disabled, and attaches a new click listener on each refresh. Without a
     * name, the fragment removes itself.
     */
    private fun refreshAttendanceView() {
        if (clockInModel?.name != null) {
            requireView().findViewById<CircularProgressButton>(R.id.btn_clock_in)?.visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_clock_in)?.visibility = View.VISIBLE
            updateButtonText()
            // The date label shows the time at which the view was refreshed, formatted by the
            // helper's date format.
            Calendar.getInstance().time.also { date ->
                requireView().findViewById<TextView>(R.id.tv_clock_in)?.text =
                    getHelper().getDateFormat().format(date)
            }

            if (clockInModel?.isDisabled == true) {
                requireView().findViewById<CircularProgressButton>(R.id.btn_clock_in)?.background =
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.background_corner_border_dark_gray
                    )
            }
            // Tap decision: with both flags, the camera runs first and location is requested after
            // the scan in onActivityResult. With location only, the location permission is
            // requested. With QR only, the camera permission is requested. With neither, the
            // request is sent at once with no coordinates.
            requireView().findViewById<CircularProgressButton>(R.id.btn_clock_in)
                ?.setSafeOnClickListener {
                    // isDisabled must be exactly false, so a null isDisabled also blocks taps,
                    // just as an in-flight request does through buttonLocked.
                    if (!buttonLocked && clockInModel?.isDisabled == false) {
                        when {
                            trackLocation && allowQrCodeScan -> {
                                requestCameraPermission()
                            }

                            trackLocation -> {
                                requestLocationPermission()
                            }

                            allowQrCodeScan -> {
                                requestCameraPermission()
                            }

                            else -> {
                                attendanceLocation = AttendanceLocationModel(
                                    trackLocation = false,
                                    latitude = null,
                                    longitude = null
                                )
                                performAction()
                            }
                        }
                    }
                }
            // Redraws the button after its text, background or visibility has changed.
            requireView().findViewById<CircularProgressButton>(R.id.btn_clock_in)?.invalidate()
        } else {
            // Removes the fragment only if it was added under the tag "ClockInFragment". commit
            // schedules the removal rather than running it at once.
            fragmentManager?.findFragmentByTag("ClockInFragment")?.also {
                fragmentManager?.beginTransaction()?.let { transaction ->
                    transaction.remove(it)
                    transaction.commit()
                }
            }
        }
    }

    /**
     * Falls back to a live update when no last known location is available. Updates are delivered
     * on the main looper, and the 10000 ms (10 second) timeout is posted only if both the callback
     * and the request exist, because letIfBothNotNull otherwise skips the whole block.
     */
    private fun startLocationUpdates() {
        // The no-argument Handler binds to the looper of the calling thread.
        handler = Handler() // Handler for location timeout
        val looper = Looper.getMainLooper()
        letIfBothNotNull(locationCallback, locationRequest) { locationCallback, locationRequest ->
            Timber.d(TAG + " requestLocationUpdates")
            fusedLocationClient?.requestLocationUpdates(
                locationRequest,
                locationCallback,
                looper
            )
            handler?.postDelayed(locationTimeoutRunnable, 10000L)
        }
    }

    /**
     * Builds the callback that turns a live location update into a request.
     */
    private fun createLocationCallback() {
        locationCallback = object : LocationCallback() {
            // Unavailability cancels the pending timeout so the error is not reported a second
            // time, and removes the update request.
            override fun onLocationAvailability(locationAvailability: LocationAvailability) {
                Timber.d("$TAG onLocationAvailability :${locationAvailability.isLocationAvailable}")
                if (!locationAvailability.isLocationAvailable) {
                    showError(
                        mAppController.getString(R.string.location_not_available),
                        "ACTION_LOCATION_ERROR"
                    )
                    handler?.removeCallbacks(locationTimeoutRunnable)
                    removeLocationUpdates()
                }
            }

            // Each location in the result overwrites attendanceLocation and triggers
            // performAction, followed by removeLocationUpdates. An empty or null list is reported
            // as location not available.
            override fun onLocationResult(locationResult: LocationResult) {
                val locationList = locationResult.locations
                Timber.d("$TAG locationList :$locationList")
                // The timeout is cancelled before the branch, so neither outcome is followed by a
                // second timeout error.
                handler?.removeCallbacks(locationTimeoutRunnable)
                if (locationList.isNullOrEmpty()) {
                    showError(
                        mAppController.getString(R.string.location_not_available),
                        "ACTION_LOCATION_ERROR"
                    )
                } else {
                    for (location in locationResult.locations) {
                        attendanceLocation = AttendanceLocationModel(
                            trackLocation = true,
                            latitude = location.latitude,
                            longitude = location.longitude
                        )
                        Timber.d("$TAG attendanceLocationModel :$attendanceLocation")
                        performAction()
                        removeLocationUpdates()
                    }
                }
            }
        }
    }

    /**
     * Creates the fused client and a high-accuracy request that asks for updates every 2000 ms.
     * With numUpdates set to 1, the client stops after delivering the first update.
     */
    private fun createLocationRequest() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
        locationRequest = LocationRequest.create().apply {
            interval = 2000
            fastestInterval = 2000
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            numUpdates = 1
        }
    }

    /**
     * Runs only after the location permission is granted. The order matters: checkLocationSettings
     * reads locationRequest with !!, and startLocationUpdates needs the callback, so both must be
     * built before the settings check.
     */
    @SuppressLint("MissingPermission")
    private fun startLocationTracking() {
        createLocationRequest()
        createLocationCallback()
        checkLocationSettings()
    }

    private fun startButtonAnimation() {
        view?.findViewById<CircularProgressButton>(R.id.btn_clock_in)?.let {
            it.startAnimation()
        } ?: run {
            Timber.d("startButtonAnimation null")
        }
    }

    /**
     * Resets the label and stops the button animation before notifying the host. retry defaults to
     * true, and callers pass false only for a permanently blocked permission.
     */
    private fun showError(message: String, action: String, retry: Boolean = true) {
        updateButtonText()
        revertButtonState()
        errorListener?.invoke(message, action, retry)
    }

    /**
     * Observes the status LiveData tied to the fragment lifecycle. A null response, an error, or a
     * status code other than 1000 reports ACTION_ATTENDANCE_OPTION_API_ERROR with retry true. On
     * success it stores the option, copies its two flags with null read as false, and redraws. A
     * null response object clears both flags, and the redraw then removes the fragment.
     */
    fun fetchClockOption() {
        viewModel?.fetchStatus(
            userId = userId ?: 0
        )?.observe(this) {
            if (it == null || it.isError) {
                errorListener?.invoke(
                    mAppController.getString(R.string.something_went_wrong),
                    "ACTION_ATTENDANCE_OPTION_API_ERROR",
                    true
                )
                TAG.logError("Error fetching Clock Option ${it?.message}")
            } else {
                if (it.data?.status?.code != 1000) {
                    errorListener?.invoke(
                        mAppController.getString(R.string.something_went_wrong),
                        "ACTION_ATTENDANCE_OPTION_API_ERROR",
                        true
                    )
                    TAG.logError("Error fetching Clock Option ${it.data?.status?.desc}")
                } else {
                    clockInModel = it.data?.responseObject
                    clockInModel?.run {
                        // Inside run, the plain names refer to the model's own properties, so the
                        // this@ClockInFragment qualifier is needed to write the fragment's fields.
                        this@ClockInFragment.allowQrCodeScan = allowQrCodeScan ?: false
                        this@ClockInFragment.trackLocation = trackLocation ?: false
                    } ?: run {
                        trackLocation = false
                        allowQrCodeScan = false
                    }
                    refreshAttendanceView()
                }
            }
        }
    }

    /**
     * Asks for fine and coarse location. If granted, it moves on to startLocationTracking. A
     * denial for which a rationale may be shown reports clock_in_permission with retry. Any other
     * denial reports the blocked message with retry false.
     */
    fun requestLocationPermission() {
        rxPermissions
            .request(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            .subscribe { permission ->
                when {
                    permission.granted -> {
                        startLocationTracking()
                    }
                    permission.shouldShowRationale -> {
                        Timber.d("$TAG Permission denied")
                        showError(
                            mAppController.getString(R.string.clock_in_permission),
                            "ACTION_LOCATION_ERROR"
                        )
                    }
                    else -> {
                        Timber.d("$TAG Permission permanently denied")
                        showError(
                            mAppController.getString(R.string.clock_in_permission_blocked),
                            "ACTION_LOCATION_ERROR",
                            false
                        )
                    }
                }
            }
    }

    /**
     * Same shape as the location request, but for the camera before a scan. Denials call
     * errorListener directly instead of showError, so the button's label and animation are left as
     * they are.
     */
    fun requestCameraPermission() {
        rxPermissions
            .request(
                Manifest.permission.CAMERA
            )
            .subscribe { permission ->
                when {
                    permission.granted -> {
                        startQrScanner()
                    }
                    permission.shouldShowRationale -> {
                        Timber.d("$TAG Permission denied")
                        errorListener?.invoke(
                            mAppController.getString(R.string.camera_permission),
                            "ACTION_CAMERA_PERMISSION_ERROR",
                            true
                        )
                    }
                    else -> {
                        errorListener?.invoke(
                            mAppController.getString(R.string.camera_permission_blocked),
                            "ACTION_CAMERA_PERMISSION_ERROR",
                            false
                        )
                    }
                }
            }
    }

    /**
     * Sends a mark-present through viewModel.clockIn with the zone offset, the location and the QR
     * code. The offset drops DST, for example a raw offset of 19,800,000 ms / 60000 = 330 minutes,
     * and integer division truncates. No request is made when userId is null.
     */
    fun markPresent() {
        startButtonAnimation()
        userId?.let { id ->
            viewModel?.clockIn(
                id,
                // raw offset of the default time zone in minutes
                Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault()).timeZone.rawOffset / 60000,
                attendanceLocation,
                qrCodeValue
            )?.observe(this) {
                // A null response, an error, or a status code other than 1000 reports
                // ACTION_MARK_PRESENT_API_ERROR with retry. Only a success replaces clockInModel.
                if (it == null || it.isError) {
                    errorListener?.invoke(
                        mAppController.getString(R.string.something_went_wrong),
                        "ACTION_MARK_PRESENT_API_ERROR",
                        true
                    )
                    TAG.logError("Error while Marking Present ${it?.message}")
                } else {
                    if (it.data?.status?.code != 1000) {
                        errorListener?.invoke(
                            mAppController.getString(R.string.something_went_wrong),
                            "ACTION_MARK_PRESENT_API_ERROR",
                            true
                        )
                        TAG.logError("Error while Marking Present ${it.data?.status?.desc}")
                    } else {
                        clockInModel = it.data?.responseObject
                    }
                }
                // Runs on failure as well. The view is redrawn from the unchanged model, the lock
                // is released and the animation stops, so the button can be tapped again.
                refreshAttendanceView()
                buttonLocked = false
                revertButtonState()
            }
        }
    }

    /**
     * Same flow as markPresent, but through viewModel.clockOut. Failures are logged before the
     * host is told and are reported as ACTION_CLOCK_OUT_API_ERROR.
     */
    fun clockOut() {
        startButtonAnimation()
        userId?.let { id ->
            viewModel?.clockOut(
                id,
                // raw offset of the default time zone in minutes
                Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault()).timeZone.rawOffset / 60000,
                attendanceLocation,
                qrCodeValue
            )?.observe(this) {
                if (it == null || it.isError) {
                    TAG.logError("Error while Clocking Out ${it?.message}")
                    errorListener?.invoke(
                        mAppController.getString(R.string.something_went_wrong),
                        "ACTION_CLOCK_OUT_API_ERROR",
                        true
                    )
                } else {
                    if (it.data?.status?.code != 1000) {
                        TAG.logError("Error while Clocking Out ${it.data?.status?.desc}")
                        errorListener?.invoke(
                            mAppController.getString(R.string.something_went_wrong),
                            "ACTION_CLOCK_OUT_API_ERROR",
                            true
                        )
                    } else {
                        clockInModel = it.data?.responseObject
                    }
                }
                // Redraws from whichever model is current, releases the lock and stops the
                // animation, whatever the outcome.
                refreshAttendanceView()
                buttonLocked = false
                revertButtonState()
            }
        }
    }

    /**
     * Same flow as clockOut, but through viewModel.clockIn. Failures are reported as
     * ACTION_CLOCK_IN_OUT_API_ERROR.
     */
    fun clockIn() {
        startButtonAnimation()
        userId?.let { id ->
            viewModel?.clockIn(
                id,
                // raw offset of the default time zone in minutes
                Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault()).timeZone.rawOffset / 60000,
                attendanceLocation,
                qrCodeValue
            )?.observe(this) {
                if (it == null || it.isError) {
                    TAG.logError("Error while Clocking In ${it?.message}")
                    errorListener?.invoke(
                        mAppController.getString(R.string.something_went_wrong),
                        "ACTION_CLOCK_IN_OUT_API_ERROR",
                        true
                    )
                } else {
                    if (it.data?.status?.code != 1000) {
                        TAG.logError("Error while Clocking In ${it.data?.status?.desc}")
                        errorListener?.invoke(
                            mAppController.getString(R.string.something_went_wrong),
                            "ACTION_CLOCK_IN_OUT_API_ERROR",
                            true
                        )
                    } else {
                        clockInModel = it.data?.responseObject
                    }
                }
                // Redraws from whichever model is current, releases the lock and stops the
                // animation, whatever the outcome.
                refreshAttendanceView()
                buttonLocked = false
                revertButtonState()
            }
        }
    }

    /**
     * Replaces any earlier listener. Errors raised before this is called are not delivered.
     */
    fun setErrorListener(errorListener: (message: String, action: String, retry: Boolean) -> Unit) {
        this.errorListener = errorListener
    }

    fun initViewModel() {
        // Scoped to this fragment, so the same view model lasts across configuration changes of
        // the fragment.
        viewModel = ViewModelProvider(this, viewModelFactory)[ClockInViewModel::class.java]
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 2007 is the settings-resolution request from checkLocationSettings. If the user accepts,
        // the flow resumes at requestLocationFix; otherwise location not available is reported
        // with retry.
        if (requestCode == 2007) {
            if (resultCode == Activity.RESULT_OK) {
                requestLocationFix()
            } else {
                showError(
                    mAppController.getString(R.string.location_not_available),
                    "ACTION_LOCATION_ERROR"
                )
            }
        } else {
            // Every other request code is treated as a scanner result.
            val result = IntentIntegrator.parseActivityResult(resultCode, data)
            // Read before the branches. A missing intent or extra counts as false.
            val isSkipScanClicked = data?.extras?.getBoolean("SKIP_QR_CODE_ATTENDANCE") ?: false
            if (result != null) {
                // Process QR code result
                val content = result.contents
                // A scanned payload: after parsing, both flags lead to the location permission,
                // since the camera step is done. QR only sends at once with no coordinates,
                // location only asks for location, and neither sends directly.
                if (content != null) {
                    parseQrCode(content)
                    if (qrCodeValue == null) {
                        errorListener?.invoke(
                            mAppController.getString(R.string.invalid_qr_code),
                            "ACTION_QR_CODE_SCAN",
                            true
                        )
                        // Returns before any request, so an unreadable code never reaches the
                        // server.
                        return
                    } else {
                        when {
                            trackLocation && allowQrCodeScan -> {
                                requestLocationPermission()
                            }

                            allowQrCodeScan -> {
                                attendanceLocation = AttendanceLocationModel(
                                    trackLocation = false,
                                    latitude = null,
                                    longitude = null
                                )
                                performAction()
                            }

                            trackLocation -> {
                                requestLocationPermission()
                            }

                            else -> {
                                attendanceLocation = AttendanceLocationModel(
                                    trackLocation = false,
                                    latitude = null,
                                    longitude = null
                                )
                                performAction()
                            }
                        }
                    }
                } else {
                    // Scan cancelled: the code is cleared and the button reset. The flow continues
                    // without a code only when the scanner screen reported SKIP_QR_CODE_ATTENDANCE
                    // as true.
                    qrCodeValue = null
                    Timber.d("Scanning cancelled")
                    updateButtonText()
                    revertButtonState()
                    if (!isSkipScanClicked)
                        return
                    // Same decision table as for a valid scan, now with qrCodeValue null.
                    when {
                        trackLocation && allowQrCodeScan -> {
                            requestLocationPermission()
                        }

                        allowQrCodeScan -> {
                            attendanceLocation = AttendanceLocationModel(
                                trackLocation = false,
                                latitude = null,
                                longitude = null
                            )
                            performAction()
                        }

                        trackLocation -> {
                            requestLocationPermission()
                        }

                        else -> {
                            attendanceLocation = AttendanceLocationModel(
                                trackLocation = false,
                                latitude = null,
                                longitude = null
                            )
                            performAction()
                        }
                    }
                }
            } else {
                // No parsed result: the code is cleared and the button reset, with no request and
                // no error to the host.
                qrCodeValue = null
                Timber.d("Null intent result")
                updateButtonText()
                revertButtonState()
            }
        }
    }

    companion object {
        /**
         * The simple class name, used in log lines and passed to BaseFragment.
         */
        private val TAG: String = ClockInFragment::class.java.simpleName
    }

}
