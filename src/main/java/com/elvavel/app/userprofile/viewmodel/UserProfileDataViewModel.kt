/*
 * Keeps the profile screen's loaded sections in four MutableLiveData holders and forwards a fetch
 * for each section to UserProfileRepository. The save and remove methods edit the emergency
 * contact, identification and visa lists inside the object held by personalInfo in place, matching
 * entries by id. They then assign that same object back to personalInfo so observers are notified.
 * They change nothing until personalInfo holds a value, and they must run on the main thread
 * because assigning value calls setValue.
 */
package com.elvavel.app.userprofile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.tag.TagResponseItem
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.features.userprofile.model.hierarchy.HierarchyResponse
import com.elvavel.app.features.userprofile.model.hierarchy.HierarchyResponseObject
import com.elvavel.app.features.userprofile.model.personalinfo.EmergencyContactValueItem
import com.elvavel.app.features.userprofile.model.personalinfo.PersonalInfoResponse
import com.elvavel.app.features.userprofile.model.personalinfo.PersonalInfoResponseObject
import com.elvavel.app.features.userprofile.model.personalinfo.VisaValueItem
import com.elvavel.app.features.userprofile.model.professionalinfo.ProfessionalInfoResponse
import com.elvavel.app.features.userprofile.model.professionalinfo.ProfessionalInfoResponseObject
import com.elvavel.app.features.userprofile.model.recognitionresponse.RecognitionListResponse
import com.elvavel.app.features.userprofile.model.recognitionresponse.RecognitionListResponseObject
import com.elvavel.app.injection.repositories.UserProfileRepository
import com.elvavel.app.resource.Resource

class UserProfileDataViewModel(
    private val userProfileRepository: UserProfileRepository,
) : ViewModel() {

    /**
     * Private setters keep each holder fixed, but callers can still set its value; the fetch
     * methods below return repository results and do not fill these holders.
     */
    var professionalInfo: MutableLiveData<ProfessionalInfoResponseObject> = MutableLiveData()
        private set
    var personalInfo: MutableLiveData<PersonalInfoResponseObject> = MutableLiveData()
        private set
    var hierarchy: MutableLiveData<HierarchyResponseObject> = MutableLiveData()
        private set
    var recognitionList: MutableLiveData<RecognitionListResponseObject> = MutableLiveData()
        private set


    fun fetchHierarchy(id: Long): LiveData<Resource<HierarchyResponse>> =
        userProfileRepository.getHierarchy(id)

    fun fetchProfessionalInfo(id: Long): LiveData<Resource<ProfessionalInfoResponse>> =
        userProfileRepository.getProfessionalInfo(id)

    fun fetchRecognitionList(id: Long): LiveData<Resource<RecognitionListResponse>> =
        userProfileRepository.getRecognitions(id)

    fun fetchPersonalInfo(id: Long): LiveData<Resource<PersonalInfoResponse>> =
        userProfileRepository.getPersonalInfo(id)

    /**
     * Joins the name of each non-null tag with a non-null name, putting the delimiter only between
     * names actually written. Returns null when UiExtensions.isNullOrEmpty reports the list, but
     * an empty string when every entry or name is null. Example with ", ": [A, null, tag with null
     * name, B] gives "A, B".
     */
    fun joinTagNames(delimiter: CharSequence, list: List<TagResponseItem?>?): String? {
        var result = StringBuilder()
        if (UiExtensions.isNullOrEmpty(list)) return null
        val iterator = list?.iterator()
        if (iterator != null && iterator.hasNext()) {
            var appended = false
            // appended records whether any name has been written yet, so a null first name leaves
            // no leading delimiter: [null, B, C] gives "B, C".
            iterator.next()?.name?.let { result.append(it); appended = true }
            while (iterator.hasNext()) {
                iterator.next()?.name?.let {
                    if (appended) result.append(delimiter)
                    result.append(it)
                    appended = true
                }
            }
        }
        return result.toString()
    }

    /**
     * Inserts or updates a contact in personalInfo's emergency contact list. The first entry with
     * the same id gets the new field values copied onto it, so other references to that entry see
     * the change; with no match the given object itself is appended. A null item changes nothing,
     * yet personalInfo is still reassigned and observers still fire.
     */
    fun saveEmergencyContact(item: EmergencyContactValueItem?) {
        var itemFound = false
        val personalInfoResponse = personalInfo.value
        item?.let { contact ->
            personalInfoResponse?.emergencyContactResponse?.emergencyContacts?.value?.let { list ->
                if (!UiExtensions.isNullOrEmpty(list)) {
                    for (index in list.indices) {
                        // A contact whose id is null matches the first entry that is null or has a
                        // null id; writes to a null entry are skipped.
                        if (contact.id == list[index]?.id) {
                            itemFound = true
                            list[index]?.name = contact.name
                            list[index]?.relationship = contact.relationship
                            list[index]?.email = contact.email
                            list[index]?.primaryPhoneNumber = contact.primaryPhoneNumber
                            list[index]?.secondaryPhoneNumber = contact.secondaryPhoneNumber
                            list[index]?.address = contact.address
                            list[index]?.zipCode = contact.zipCode
                            list[index]?.location = contact.location
                            list[index]?.isPrimary = contact.isPrimary
                            break
                        }
                    }
                }
            }
            // Also reached when the list is empty; if any link of the chain is null, the add is
            // skipped and the contact is not stored.
            if (!itemFound) {
                personalInfoResponse?.emergencyContactResponse?.emergencyContacts?.value?.add(contact)
            }
        }
        // Assigning the same object still dispatches to observers, which is how the in-place edits
        // above become visible.
        personalInfo.value = personalInfoResponse
    }

    /**
     * Removes only the first emergency contact whose id equals itemId. The index is found first
     * and removed afterwards, so the list is never changed during iteration; with no match the
     * list is untouched but personalInfo is still reassigned.
     */
    fun removeEmergencyContact(itemId: Long) {
        val personalInfoResponse = personalInfo.value
        var removeIndex = -1
        // Plain let rather than ?.let, so the block runs even when the chain is null; the list !=
        // null check inside handles that case.
        personalInfoResponse?.emergencyContactResponse?.emergencyContacts?.value.let { list ->
            if (list != null && !UiExtensions.isNullOrEmpty(list)) {
                for (index in list.indices) {
                    if (itemId == list[index]?.id) {
                        removeIndex = index
                        break
                    }
                }
            }
        }
        if (removeIndex >= 0) {
            personalInfoResponse?.emergencyContactResponse?.emergencyContacts?.value?.removeAt(
                removeIndex)
        }
        personalInfo.value = personalInfoResponse

    }

    /**
     * Same insert-or-update flow as saveEmergencyContact, applied to the identification list,
     * whose entries are VisaValueItem. On a match only idNumber, validUpto, attachment and type
     * are copied, so other fields of the stored entry keep their old values.
     */
    fun saveIdentificationVisa(item: VisaValueItem?) {
        val personalInfoResponse = personalInfo.value
        var itemFound = false
        item?.let { identification ->
            personalInfoResponse?.identificationResponse?.identificationInfo?.value.let { list ->
                if (list != null && !UiExtensions.isNullOrEmpty(list)) {
                    for (index in list.indices) {
                        if (identification.id == list[index]?.id) {
                            itemFound = true
                            list[index]?.idNumber = identification.idNumber
                            list[index]?.validUpto = identification.validUpto
                            list[index]?.attachment = identification.attachment
                            list[index]?.type = identification.type
                            break
                        }
                    }
                }
            }
            if (!itemFound) {
                personalInfoResponse?.identificationResponse?.identificationInfo?.value?.add(
                    identification)
            }
        }
        personalInfo.value = personalInfoResponse
    }

    /**
     * Insert-or-update for the visa list: on a matching id only visaName, validUpto and attachment
     * are copied onto the stored entry; otherwise the item is appended if the list exists.
     */
    fun saveVisa(item: VisaValueItem?) {
        val personalInfoResponse = personalInfo.value
        var itemFound = false
        item?.let { visa ->
            personalInfoResponse?.visaResponse?.visaInfo?.value.let { list ->
                if (list != null && !UiExtensions.isNullOrEmpty(list)) {
                    for (index in list.indices) {
                        if (visa.id == list[index]?.id) {
                            itemFound = true
                            list[index]?.visaName = visa.visaName
                            list[index]?.validUpto = visa.validUpto
                            list[index]?.attachment = visa.attachment
                            break
                        }
                    }
                }
            }
            if (!itemFound) {
                personalInfoResponse?.visaResponse?.visaInfo?.value?.add(visa)
            }
        }
        personalInfo.value = personalInfoResponse
    }

    /**
     * Removes the first visa whose id equals itemId, finding its index before removing; a missing
     * id or null list leaves the data unchanged.
     */
    fun removeVisa(itemId: Long) {
        val personalInfoResponse = personalInfo.value
        var removeIndex = -1
        personalInfoResponse?.visaResponse?.visaInfo?.value.let { list ->
            if (list != null && !UiExtensions.isNullOrEmpty(list)) {
                for (index in list.indices) {
                    if (itemId == list[index]?.id) {
                        removeIndex = index
                        break
                    }
                }
            }
        }
        if (removeIndex >= 0) {
            personalInfoResponse?.visaResponse?.visaInfo?.value?.removeAt(removeIndex)
        }
        personalInfo.value = personalInfoResponse
    }

    fun removeIdentification(itemId: Long) {
        val personalInfoResponse = personalInfo.value
        var removeIndex = -1
        personalInfoResponse?.identificationResponse?.identificationInfo?.value.let { list ->
            if (list != null && !UiExtensions.isNullOrEmpty(list)) {
                for (index in list.indices) {
                    if (itemId == list[index]?.id) {
                        removeIndex = index
                        break
                    }
                }
            }
        }
        if (removeIndex >= 0) {
            // The list is looked up again here; removeIndex is within its bounds because this same
            // list was searched just above.
            personalInfoResponse?.identificationResponse?.identificationInfo?.value.let {
                it?.removeAt(removeIndex)
            }
        }
        personalInfo.value = personalInfoResponse
    }
}
