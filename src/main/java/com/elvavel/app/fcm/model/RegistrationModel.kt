/*
 * Gathers the device and app details needed to register for push messages. Construction reads the
 * saved push token, customer id and user id from the app preferences, the device maker, model, SDK
 * level and OS release from Build, and a device identifier. Callers then check shouldUploadData
 * before sending the object.
 */
package com.elvavel.app.fcm.model

import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import com.elvavel.app.AppController

class RegistrationModel {

     private var customerId : Long?=null
     private var userId : Long?=null
     private var versionCode : Int?=null
     var deviceId : String?=null
     private var model : String?=null
     private var fcmtoken : String?=null
     private var manufacturer : String?=null
     private var sdkVersion : String?=null
     private var deviceType : String?="Android"
     private var apnsToken : String?=null
     private var oSVersion : String?=null

    init {
        this.fcmtoken = AppController.getInstance().preference.getString("fcmToken")
        this.manufacturer = Build.MANUFACTURER
        this.model=Build.MODEL
        this.sdkVersion= Build.VERSION.SDK_INT.toString()
        this.oSVersion=Build.VERSION.RELEASE
        this.customerId = AppController.getInstance().preference.getLong("mCustomerId")
        this.userId = AppController.getInstance().preference.getLong("userId")
        this.deviceId=getDeviceIdForDevice()
        this.versionCode=200201035

    }

    private fun getDeviceIdForDevice(): String? {
        // Up to API 24 the hardware serial is used; on newer versions it is ANDROID_ID from secure
        // settings, read through the app's content resolver.
        return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            Build.SERIAL.toString()
        } else {
            Settings.Secure.getString(
                AppController.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID
            )
        }
    }
   fun shouldUploadData() :Boolean{
        // TextUtils.isEmpty treats null and "" the same, so a token never saved in preferences
        // gives false.
        if(!TextUtils.isEmpty(fcmtoken) && !TextUtils.isEmpty(deviceId)){
            return true
        }else{
            return false
        }
    }
}
