/*
 * Downloads branding settings on a background thread, stores them in ChatBotConfig and signals
 * observers through the LiveData passed in. refreshBranding runs a GET against the webchat
 * parameters URL and then a PUT against the branding element URL, one after the other; Gson parses
 * each reply into its response model. Both results are handed to ChatBotConfig even when null. The
 * LiveData receives true only when the GET result parsed. A failed request is logged and turned
 * into a null result, so no exception leaves the helpers.
 */
package com.en.botsdk.branding

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.en.botsdk.ui.ChatBotConfig
import com.en.botsdk.webservice.model.GetBrandingResponseModel
import com.en.botsdk.webservice.model.PutBrandingResponseModel
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL

class BrandingElementProvider(private val liveData: MutableLiveData<Boolean>) {
    private val logTag = BrandingElementProvider::class.java.simpleName

    /**
     * Reads the whole body line by line into one string, adding back a newline after each line,
     * then parses it. A null URL, any connection or read error, or JSON that fails to parse all
     * end in null.
     */
    private fun fetchBrandingModel(webchatParametersUrl: String?): GetBrandingResponseModel? {
        var brandingResponseModel: GetBrandingResponseModel? = null
        if (webchatParametersUrl == null) {
            return null
        }
        try {
            val url = URL(webchatParametersUrl)
            val conn = url.openConnection() as HttpURLConnection
            try {
                val reader = BufferedReader(
                    InputStreamReader(conn.inputStream)
                )
                var inputLine: String?
                val response = StringBuilder()
                do {
                    inputLine = reader.readLine()
                    if (inputLine != null) {
                        response.append(inputLine)
                        response.append("\n")
                    }
                } while (inputLine != null)
                reader.close()
                try {
                    brandingResponseModel = Gson().fromJson<GetBrandingResponseModel>(
                        response.toString(),
                        GetBrandingResponseModel::class.java!!
                    )
                } catch (e: Exception) {
                    Log.e(logTag, "Exception ", e)
                }

            } finally {
                // Runs whether or not reading succeeded; after it, the outer catch logs any error
                // and the method returns the still-null model.
                conn.disconnect()
            }
        } catch (e: Exception) {
            Log.e(logTag, e.message, e)
        }

        return brandingResponseModel
    }

    /**
     * Sends a fixed JSON body that names four branding elements and parses the reply. Only
     * IOException is caught here, and then the result is null; the finally block disconnects
     * whenever a connection was opened.
     */
    private fun putBrandingElements(brandingElementUrl: String?): PutBrandingResponseModel? {
        var putBrandingResponseModel: PutBrandingResponseModel? = null
        if (brandingElementUrl == null) {
            return null
        }
        var conn: HttpURLConnection? = null
        try {
            val url = URL(brandingElementUrl)
            conn = url.openConnection() as HttpURLConnection
            // Output must be enabled before getOutputStream, or the request cannot carry the JSON
            // body.
            conn!!.setDoOutput(true)
            conn!!.setRequestMethod("PUT")
            conn!!.setRequestProperty("Content-Type", "application/json")
            val writer = OutputStreamWriter(conn!!.getOutputStream())
            // Names of the branding elements requested from the server
            val jsonStr =
                "{\"brandingElementNames\":[\"ENGATI_PLATFORM_NAME\",\"ENGATI_WEBCHAT_THEME_COLOR\",\"ENGATI_WEBSITE_URL\",\"ENGATI_ICON_URL\"]}"
            writer.write(jsonStr)
            // Closing the writer flushes the body; getInputStream then completes the request and
            // waits for the server's reply.
            writer.close()
            val reader = BufferedReader(
                InputStreamReader(conn!!.getInputStream())
            )
            var inputLine: String?
            val response = StringBuilder()
            do {
                inputLine = reader.readLine()
                if (inputLine != null) {
                    response.append(inputLine)
                    response.append("\n")
                }
            } while (inputLine != null)
            reader.close()
            Log.d(logTag, response.toString())
            try {
                putBrandingResponseModel = Gson().fromJson<PutBrandingResponseModel>(
                    response.toString(),
                    PutBrandingResponseModel::class.java!!
                )
            } catch (e: Exception) {
                Log.e(logTag, "Exception ", e)
            }

        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            if (conn != null) {
                conn!!.disconnect()
            }
        }
        return putBrandingResponseModel
    }

    /**
     * HttpURLConnection blocks, so both requests run on a new thread; postValue is used because
     * setValue may only be called on the main thread.
     */
    fun refreshBranding() {
        object : Thread() {
            override fun run() {
                val chatBotConfig = ChatBotConfig.getInstance()
                val brandingResponse = fetchBrandingModel(chatBotConfig.webChatParametersUrl)
                val putBrandingResponse = putBrandingElements(chatBotConfig.brandingElementUrl)
                // Both results are passed on as they are, including null when a request failed.
                chatBotConfig.setBrandingResponse(brandingResponse)
                chatBotConfig.setPutBrandingResponse(putBrandingResponse)
                // Only a parsed GET reply signals observers; the PUT outcome has no effect on the
                // signal.
                if (brandingResponse != null) {
                    liveData.postValue(true)
                }
            }
        }.start()
    }
}
