/*
 * Turns incoming push messages into system notifications. onMessageReceived drops every message
 * while no access token is stored, sends messages with a Title to showNotification and checks the
 * rest for a locale update. showNotification builds a builder that opens SplashScreenActivity with
 * the payload and may add a survey reply action. It then either posts at once with an initials
 * avatar, or loads actorImg on an io thread and hands the bitmap or error to BitmapSuccessCallback
 * or ErrorCallback, which finish the styling and call back into postNotification. postNotification
 * advances the shared notificationId counter, which initialize() restores from preferences while
 * also creating the channel that API 26+ builders reference.
 */
package com.elvavel.app.notification

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.ColorRes
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import androidx.core.content.ContextCompat
import androidx.core.graphics.createBitmap
import androidx.core.graphics.scale
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.SplashScreenActivity
import com.elvavel.app.base.features.deepLink.notifications.NotificationTypeRegistry
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.base.workers.WorkScheduler
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.security.SecureRandom
import timber.log.Timber

/**
 * Handles the creation, customization, and display of push notifications.
 * Supports both titled and image-based notifications.
 */
object NotificationHelper {

    /**
     * Next ID for non-survey notifications. initialize() restores it from NOTIFICATION_ID_COUNT,
     * and postNotification reads, advances and saves it under synchronized(this), wrapping to 0
     * after 5000.
     */
    private var notificationId: Int = 0

    /** Application context reference to generate resources, channels, etc. (the running one). */
    @JvmStatic
    internal val appController: AppController get() = AppController.getInstance()

    /** Notification channel used for all push notifications */
    private const val CHANNEL_ID = "ELVAVEL_CHANNEL_ID"

    /** Key used to pass intent extra for survey pulse notifications */
    private const val INTENT_EXTRA_KEY = "keyintenthelp"

    /** Request code for survey-related pending intents */
    private const val SURVEY_REQUEST_CODE = 9001

    /** Request ID Helper for Comment Notification (Remote Input) */
    private val notificationIdAssigner: CommentActionBuilder
        get() = CommentActionBuilder(appController)

    // Lazily created Gson instance.
    private val gsonLazy: Lazy<Gson> = lazy { Gson() }

    /**
     * Entry point to handle incoming [RemoteMessage].
     * Filters out notifications received while no access token is stored.
     */
    @JvmStatic
    fun onMessageReceived(remoteMessage: RemoteMessage?) {
        // An empty stored access token makes the whole message be ignored, locale-update events
        // included.
        val authToken: String = appController.preference.getString("accesstoken")

        if (authToken.isNotEmpty() && remoteMessage != null) {
            val data = remoteMessage.data

            // Messages with a missing or empty Title are never shown and are handled as silent
            // data events.
            if (!TextUtils.isEmpty(data?.get("Title"))) {
                val intent = createLaunchIntent(remoteMessage.data)
                // Each message gets a fresh intent carrying every data entry as a string extra, so
                // tapping the notification opens SplashScreenActivity with the full payload.
                showNotification(remoteMessage.data, createPendingIntent(intent))
            } else {
                handleLocalizationUpdate(remoteMessage)
            }
        }
    }

    /**
     * Acts only on the NATASHA_LOCALIZATION_UPDATE event, and only for a logged-in user, by
     * queuing a one-time locale update job. Any other or missing EventName does nothing.
     */
    private fun handleLocalizationUpdate(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        if (data.containsKey("EventName")) {
            when (data["EventName"]) {
                "NATASHA_LOCALIZATION_UPDATE" -> {
                    if (AppController.getInstance().isUserLoggedIn) {
                        WorkScheduler.enqueueLocaleUpdateOnce()
                    }
                }
            }
        }
    }
    /**
     * Returns a new bitmap the size of the input in which only the centred circle, with a radius
     * of half the shorter side, keeps the input's pixels, and the rest is transparent. For
     * example, a 300x200 input gives a circle centred at (150, 100) with radius 100.
     */
    internal fun createCircularBitmap(bitmap: Bitmap): Bitmap {
        // createBitmap defaults to ARGB_8888, so the output has the alpha channel the transparent
        // corners need.
        val output = createBitmap(bitmap.width, bitmap.height)
        val canvas = Canvas(output)
        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)

        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        // The circle's colour never shows; it only supplies the opaque mask that SRC_IN uses
        // below.
        paint.color = -0xffff01

        // Integer division, so an odd side such as 201 gives a radius of 100.
        val radius = if (bitmap.width > bitmap.height) bitmap.height / 2 else bitmap.width / 2
        canvas.drawCircle(
            (bitmap.width / 2).toFloat(),
            (bitmap.height / 2).toFloat(),
            radius.toFloat(),
            paint
        )

        // SRC_IN paints the source only where the circle already made the destination opaque, so
        // the corners outside the circle stay transparent.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)

        return output
    }


    /**
     * Copies every data entry into the intent as a string extra; a null map yields an intent with
     * no extras.
     */
    private fun createLaunchIntent(data: Map<String, String>?): Intent {
        val intent = Intent(appController, SplashScreenActivity::class.java)
        if (data != null) {
            val bundle = Bundle()
            for ((key, value) in data) {
                bundle.putString(key, value)
            }
            intent.putExtras(bundle)
        }

        return intent
    }

    /**
     * Produces a 256x256 square filled with the given colour resource. When text is non-null it
     * draws the white centred initials from UiExtensions.getInitials; when text is null it draws
     * the default icon at double size, centred. An empty string still takes the initials branch.
     */
    internal fun createInitialsBitmap(text: String?, @ColorRes colorResId: Int): Bitmap {
        val size = 256
        val bitmap = createBitmap(size, size)
        val canvas = Canvas(bitmap)

        val paint = Paint()

        // Fill the background with the given color first
        paint.color = ContextCompat.getColor(appController, colorResId)
        paint.style = Paint.Style.FILL
        canvas.drawPaint(paint)

        // Draw the initials of the text, or the default icon when there is no text
        if (text != null) {
            paint.color = Color.WHITE
            paint.isAntiAlias = true
            paint.textAlign = Paint.Align.CENTER

            // Draw text in the center of rectangle
            val textSizeDp = 36f
            paint.textSize = DimensionUtils.spToPx(
                com.elvavel.app.AppController.getInstance(),
                textSizeDp.toFloat()
            ).toFloat()

            // Calculate text y position to center vertically
            val textInitials = UiExtensions.getInitials(text)
            // Ascent is negative, so this sum is usually negative, and subtracting half of it
            // moves the baseline down so the glyphs sit around the centre. For example, ascent -40
            // and descent 10 give -30, so y = 128 + 15 = 143.
            val textHeight = paint.descent() + paint.ascent()
            val x = size / 2f
            val y = (size / 2f) - (textHeight / 2)

            canvas.drawText(textInitials, x, y, paint)
        } else {
            // Add default bitmap
            val defaultBitmap = loadDefaultIconBitmap()
            // The offsets use the icon's scaled size, so an icon wider or taller than 256 pixels
            // gets negative offsets and is cropped at the edges.
            canvas.drawBitmap(
                defaultBitmap,
                (canvas.width - defaultBitmap.width) / 2f,
                (canvas.height - defaultBitmap.height) / 2f,
                null
            )
        }

        return bitmap
    }

    /**
     * Decodes the notification icon resource and scales it to twice its decoded width and height
     * without filtering; for example, 48x48 becomes 96x96.
     */
    private fun loadDefaultIconBitmap(): Bitmap {
        val rawBitmap = BitmapFactory.decodeResource(
            appController.resources,
            R.drawable.ic_ph_noti_icon
        )

        return rawBitmap.scale(
            (rawBitmap.width * 2.0f).toInt(),
            (rawBitmap.height * 2.0f).toInt(),
            false
        )
    }


    // Draw the image centered horizontally on top of the blurred bitmap
    private fun wrapBitmapCentered(originalBitmap: Bitmap): Bitmap {
        // The image is painted directly onto the bitmap that blur returns, which Canvas requires
        // to be mutable. The original is placed at the top edge and centred horizontally.
        val blurredBitmap = BitmapBlurrer.blur(appController, originalBitmap)
        val canvas = Canvas(blurredBitmap)

        // Draw original image centered horizontally
        val centerX = (canvas.width - originalBitmap.width) / 2f
       canvas.drawBitmap(originalBitmap, centerX, 0F, null)

        return blurredBitmap
    }

    /**
     * Creates a one-shot [PendingIntent] wrapping the provided [Intent].
     * Clears the activities on top and uses a random request code.
     */
    private fun createPendingIntent(intent: Intent): PendingIntent {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // A random request code keeps each notification's PendingIntent distinct, so
        // FLAG_CANCEL_CURRENT does not cancel the intent held by an earlier notification unless
        // two random values happen to match.
        val uniqueRequestCode = SecureRandom().nextInt()
        val flags = PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_ONE_SHOT or
            // FLAG_IMMUTABLE is added only from API 31 (S) on; earlier versions get 0 for that
            // part of the flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0

        return PendingIntent.getActivity(appController, uniqueRequestCode, intent, flags)
    }

    /**
     * Builds the notification and posts it, loading the actor image asynchronously when present
     */
    @SuppressLint("CheckResult")
    private fun showNotification(data: Map<String, String>?, pendingIntent: PendingIntent) {
        val title = data?.get("Title")
        val body = data?.get("Description")

        // The key defaults to true, so only an explicitly stored false suppresses display.
        if (appController.preference.getBooleanOrDefault("PUSH_NOTIFICATION_ENABLED", true)) {
            // API 26+ builders are bound to CHANNEL_ID and use the vector logo as small icon;
            // older builders use the channel-less constructor and the ic_ph_noti_icon drawable.
            val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationCompat.Builder(appController, CHANNEL_ID).apply {
                    setContentTitle(title)
                    setContentText(body)
                    setColor(ContextCompat.getColor(appController, R.color.colorAccent))
                    setAutoCancel(true)
                    setWhen(System.currentTimeMillis())
                    setSmallIcon(R.drawable.vector_ph_logo_main)
                    setContentIntent(pendingIntent)
                }
            } else {
                NotificationCompat.Builder(appController).apply {
                    setContentTitle(title)
                    setContentText(body)
                    setColor(ContextCompat.getColor(appController, R.color.colorAccent))
                    setAutoCancel(true)
                    setWhen(System.currentTimeMillis())
                    setSmallIcon(R.drawable.ic_ph_noti_icon)
                    setContentIntent(pendingIntent)
                }
            }

            var isSurveyPulse = false
            // SURVEY_PULSE messages get an inline reply action and are later posted under a fixed
            // ID instead of the counter.
            if (data?.get("EventName") == "SURVEY_PULSE") {
                isSurveyPulse = true
                val surveyIntent = createLaunchIntent(data)
                addSurveyReplyAction(builder, surveyIntent)
            }

            Timber.d("NOTIFICATION OBJECT $data")

            val imageUrl = data?.get("actorImg")

            // Without actorImg, the notification is finished and posted synchronously on the
            // calling thread with an initials avatar, and the return skips the asynchronous path.
            if (data == null || imageUrl == null) {
                builder.setLargeIcon(
                    createCircularBitmap(
                        createInitialsBitmap(
                            data?.get("actorName"),
                            R.color.colorAccent
                        )
                    )
                )
                builder.setStyle(NotificationCompat.BigTextStyle().bigText(body).setBigContentTitle(title))
                postNotification(data, builder, isSurveyPulse)
                return
            }

            try {
                // subscribeOn runs BitmapLoader on an io thread and observeOn delivers to either
                // callback on the main thread. The two affect different stages, so their order in
                // the chain does not change which thread runs the load.
                val loadImageTask = Single.fromCallable(BitmapLoader(imageUrl))
                loadImageTask
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        BitmapSuccessCallback(data, builder, isSurveyPulse, body, title),
                        ErrorCallback(data, builder, isSurveyPulse, body, title)
                    )

            } catch (e: Exception) {
                // This catch only sees exceptions thrown while building and subscribing the chain;
                // load failures go to ErrorCallback, which applies the same fallback.
                Timber.e(e.stackTrace.toString())
                builder.setLargeIcon(
                    createCircularBitmap(
                        createInitialsBitmap(
                            data["actorName"],
                            R.color.colorAccent
                        )
                    )
                )
                builder.setStyle(NotificationCompat.BigTextStyle().bigText(body).setBigContentTitle(title))
                postNotification(data, builder, isSurveyPulse)
            }
        }
    }

    /**
     * Posts the final constructed notification to Android system.
     * Tracks the ID and loops back to 0 after 5000.
     */
    @JvmStatic
    internal fun postNotification(
        data: Map<String, String>?,
        builder: NotificationCompat.Builder,
        isSurveyPulse: Boolean
    ) {
        val nm =
            appController.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Survey pulses always use ID 6001, so a new one replaces any survey notification still
        // shown, and the counter is left unchanged.
        if (isSurveyPulse) {
            nm.notify(6001, builder.build())
        } else {
            // Posts can arrive from the caller's thread or from the main thread after an image
            // load, so the lock makes reading, using, incrementing and saving notificationId one
            // step.
            synchronized(this) {
                // This runs before notify so that a comment reply action receives the same ID the
                // notification is posted under.
                assignNotificationId(data, builder)
                nm.notify(notificationId, builder.build())
                Timber.d("Notified NOTIFICATION ID $notificationId for data $data")

                // Values run from 0 to 5000: after posting ID 5000 the counter becomes 0. A reused
                // ID replaces whatever notification is still shown under it.
                notificationId++
                if (notificationId > 5000) {
                    notificationId = 0
                }
                // Saving after each post lets initialize() resume the sequence after a restart.
                com.elvavel.app.AppController.getInstance().preference.putInt(
                    "NOTIFICATION_ID_COUNT",
                    notificationId
                )
            }
        }
    }

    /**
     * Adds a survey reply action button to the notification
     */
    private fun addSurveyReplyAction(
        builder: NotificationCompat.Builder,
        surveyIntent: Intent
    ) {
        // The fixed request code 9001 with FLAG_UPDATE_CURRENT means every survey shares one
        // broadcast PendingIntent, whose extras are overwritten by the latest survey. putExtras
        // copies the launch intent's extras, so the receiver gets the whole payload plus
        // INTENT_EXTRA_KEY.
        val replyPendingIntent = PendingIntent.getBroadcast(
            appController,
            SURVEY_REQUEST_CODE,
            Intent(appController, ElvaVelNotificationReceiver::class.java)
                .putExtra(INTENT_EXTRA_KEY, SURVEY_REQUEST_CODE)
                .putExtras(surveyIntent),
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        // The typed answer comes back in the broadcast's RemoteInput results under the key
        // PULSE_REPLY.
        val remoteInput =
            RemoteInput.Builder("PULSE_REPLY").apply {
                setLabel(appController.getString(R.string.pulse_survey_default_question))
            }.build()

        val action = NotificationCompat.Action.Builder(
            android.R.drawable.ic_menu_send,
            appController.getString(R.string.pulse_survey_reply),
            replyPendingIntent
        ).apply {
            addRemoteInput(remoteInput)
        }.build()

        builder.addAction(action)
    }

    /**
     * Adds a comment reply action only when the EventName maps to true in
     * NotificationTypeRegistry.activeTypes. It runs inside the lock in postNotification, so the
     * notificationId it passes is the one used for notify.
     */
    private fun assignNotificationId(
        data: Map<String, String>?,
        builder: NotificationCompat.Builder
    ) {
        val commentEventName = data?.get("EventName") ?: ""

        if (NotificationTypeRegistry.activeTypes[commentEventName] == true) {
            val pushIntent = createLaunchIntent(data)
            notificationIdAssigner.addCommentActionIfSupported(
                builder,
                pushIntent,
                notificationId
            )
            Timber.d("Set NOTIFICATION ID $notificationId for data $data")
        }
    }

    /**
     * Applies final image style to the notification
     */
    @JvmStatic
        fun applyImageStyle(
        bitmap: Bitmap,
        data: Map<String, String>?,
        builder: NotificationCompat.Builder
        ) {
            // Onboarding new-user messages show the image as a big picture over a blurred copy.
            // Every other message uses it as a circular large icon with the Description as
            // expanded text, and neither style sets its own title here.
            val body = data?.get("Description")
            val eventModule = data?.get("EventModule")
            val eventName = data?.get("EventName")

            if (eventModule == "ONBOARDING" && eventName == "ONBOARDING_NEW_USER") {
                // Case: Onboarding new user — show full image
                builder.setStyle(
                    NotificationCompat.BigPictureStyle().bigPicture(wrapBitmapCentered(bitmap))
                )
            } else {
                // Default: Use large icon with big text
                builder.setLargeIcon(createCircularBitmap(bitmap))
                builder.setStyle(
                    NotificationCompat.BigTextStyle().bigText(body)
                )
            }
        }

    /**
     * Initializes and registers the notification channel (for API 26+)
     */
    @JvmStatic
    fun initialize() {
        // Resuming from the saved counter continues the ID sequence across restarts instead of
        // starting again at 0 over notifications still in the tray.
        notificationId = com.elvavel.app.AppController.getInstance().preference
            .getInt("NOTIFICATION_ID_COUNT")

        createNotificationChannel()
    }

    private fun createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                appController.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Avoid recreating channel if it's already there
            if (notificationManager.getNotificationChannel(CHANNEL_ID) != null) return

            val name: CharSequence = appController.getString(R.string.app_name)
            val description = appController.getString(R.string.app_description)
            // Once created, a channel keeps its importance and most settings, so because of the
            // early return above, values set here only take effect where the channel does not
            // exist yet.
            val importance = NotificationManager.IMPORTANCE_HIGH

            val mChannel = NotificationChannel(CHANNEL_ID, name, importance)
            mChannel.description = description

            // Configure channel visuals
            mChannel.enableLights(true)
            mChannel.lightColor = Color.RED
            mChannel.enableVibration(true)
            mChannel.vibrationPattern = longArrayOf(
                100, 200, 300, 400, 500, 400, 300, 200, 400
            )

            notificationManager.createNotificationChannel(mChannel)
        }
    }

    /**
     * Cancels all notifications from the tray.
     */
    @JvmStatic
    fun cancelAllNotifications() {
        val nm =
            appController.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Removes every notification this app posted, survey pulses under ID 6001 included; the
        // counter is not reset.
        nm.cancelAll()
    }

}
