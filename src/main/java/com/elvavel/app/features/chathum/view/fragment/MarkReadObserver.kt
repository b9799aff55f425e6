package com.elvavel.app.features.chathum.view.fragment

import androidx.lifecycle.Observer

import com.elvavel.app.features.chathum.model.MarkMessageReadResponse
import com.elvavel.app.resource.Resource
import timber.log.Timber

/**
 * Holds the mark read api response
 */
internal object MarkReadObserver : Observer<Resource<MarkMessageReadResponse>> {

    /**
     * This is used to display the mark read api result.
     *
     * @param markMessageReadResponseResource of type MarkMessageReadResponse.
     */
    override fun onChanged(markMessageReadResponseResource: Resource<MarkMessageReadResponse>?) {
        if (markMessageReadResponseResource != null && !markMessageReadResponseResource.isError) {
            if (markMessageReadResponseResource.data?.status?.code == 1000) {
                markMessageReadResponseResource.data?.responseObject?.let {
                    if (it) Timber.e("Mark message read successfully")
                    else Timber.i("Error, mark message read returned false")
                }
            } else {
                Timber.i("Error, mark message read fail ,status code :" + markMessageReadResponseResource.data?.status?.code + " , description :" + markMessageReadResponseResource.data?.status?.desc)
            }
        } else {
            Timber.i("Error, mark message read server error ,status code :" + markMessageReadResponseResource!!.code + " , description :" + markMessageReadResponseResource.message)
        }
    }

}
