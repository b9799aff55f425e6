package com.elvavel.app.usersfilter

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.model.locationsearch.LocationItem
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.teamsearch.TeamResponseItem
import com.elvavel.app.base.model.user.UserRoleItem
import com.elvavel.app.features.jobs.model.jobfunction.JobFunctionResponseObjectItem
import com.elvavel.app.features.userprofile.model.UserAttributeFilterRequestPayload
import com.elvavel.app.features.userprofile.model.common.CurrentProjectContentItem
import com.elvavel.app.features.userprofile.model.common.PayGradeResponseObjectItem
import com.elvavel.app.features.userprofile.model.configlists.GenderListResponseObjectItem
import com.elvavel.app.features.userprofile.model.userattribute.UserAttributeRequestPayload
import com.elvavel.app.features.userprofile.model.userattribute.UserAttributeResponseObject
import com.elvavel.app.features.userprofile.model.userprofileheader.HeaderValueObject
import com.elvavel.app.features.userprofile.model.userslist.userattributelist.UserAttributeResponseObjectItem

/**
 * Filter state for the users list, carried across Android components as a Parcelable. Parcel
 * fields have no names, so the parcel holds the values in a fixed order. writeToParcel and
 * createFromParcel must keep the same order and markers for every property, or every read after
 * the mismatch lands on the wrong bytes. Adding or reordering a constructor property means
 * changing the constructor, the writer, the reader and the final constructor call together.
 */
data class UsersFilterParams(
    var name: String? = null,
    var email: String? = null,
    var mSelectedStatusApiResponse: List<GenderListResponseObjectItem?>? = listOf(
        GenderListResponseObjectItem(
            AppController.getInstance().resources?.getString(R.string.ACTIVE),
            "ACTIVE"
        ),
        GenderListResponseObjectItem(
            AppController.getInstance().resources?.getString(R.string.INVITED),
            "INVITED"
        )
    ),
    var defaultAttribute: UserAttributeResponseObjectItem? = null,
    var selectedTeamsApiResponse: ArrayList<TeamResponseItem?>? = null,
    var selectedManagerApiResponse: ArrayList<AssigneeResponseListItem?>? = null,
    var selectedDesignationApiResponse: ArrayList<HeaderValueObject?>? = null,
    var selectedRoleApiResponse: List<UserRoleItem?>? = null,
    var mSelectedEmployeeTypeApiResponse: List<GenderListResponseObjectItem?>? = null,
    var selectedGenderApiResponse: List<GenderListResponseObjectItem?>? = null,
    var selectedBloodGroupApiResponse: List<GenderListResponseObjectItem?>? = null,
    var selectedMaritalStatusApiResponse: List<GenderListResponseObjectItem?>? = null,
    var selectedCurrentProjectApiResponse: List<CurrentProjectContentItem?>? = null,
    var selectedProjectRoleApiResponse: List<CurrentProjectContentItem?>? = null,
    var selectedProjectManagerApiResponse: ArrayList<AssigneeResponseListItem?>? = null,
    var selectedPayGradeApiResponse: List<PayGradeResponseObjectItem?>? = null,
    var selectedJobFunctionApiResponse: ArrayList<JobFunctionResponseObjectItem?>? = null,
    var selectedLocationApiResponse: ArrayList<LocationItem?>? = null,
    var createdOnApiResponse: String? = null,
    var sort: String? = "name,asc",
    var sortingIndex: Int? = 0,
    var userAttributeRequestPayload: List<UserAttributeRequestPayload?>? = mutableListOf(),
    var copyCustomAttribute: List<UserAttributeRequestPayload?>? = mutableListOf(),
    var isFilterApplied: Boolean? = null,
    var userAttributeResponse: UserAttributeResponseObject? = null,
    var filterRequestPayload: ArrayList<UserAttributeFilterRequestPayload?>? = arrayListOf(),
    var copyOfDataInFilter: ArrayList<UserAttributeFilterRequestPayload?>? = arrayListOf()
) : Parcelable {
    // Returns 0, so this object declares no file descriptors in its parcelled contents.
    override fun describeContents(): Int {
        return 0
    }

    // The flags argument is not used here. Nested items are always written with flags 0.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Encoding rules used below. A nullable field is preceded by an int marker: 1 means
        // present, 0 means null. A nullable list writes the marker, then its size, then a 1/0
        // marker per element, followed by the element itself when that marker is 1. An empty
        // non-null list writes 1,0 and is read back as an empty list, not as null.
        with(parcel) {
            writeString(name)
            writeString(email)
            // Example: a status list of [itemA, null] writes 1, 2, 1, <itemA's fields>, 0. A null
            // list writes only 0, and no size follows.
            if (mSelectedStatusApiResponse != null) {
                writeInt(1)
                writeInt(mSelectedStatusApiResponse!!.size)
                for (selectedStatusItem in mSelectedStatusApiResponse!!) {
                    if (selectedStatusItem != null) {
                        writeInt(1)
                        // Each element writes its own fields inline, right after its 1 marker. The
                        // reader rebuilds it with the matching type's createFromParcel at the same
                        // position.
                        selectedStatusItem.writeToParcel(parcel, 0)
                    } else {
                        writeInt(0)
                    }
                }
            } else {
                writeInt(0)
            }
            // A single object uses only the 1/0 presence marker, with no size.
            if (defaultAttribute != null) {
                writeInt(1)
                defaultAttribute!!.writeToParcel(parcel, 0)
            } else {
                writeInt(0)
            }
            if (selectedTeamsApiResponse != null) {
                writeInt(1)
                writeInt(selectedTeamsApiResponse!!.size)
                for (selectedTeamsItem in selectedTeamsApiResponse!!) {
                    if (selectedTeamsItem != null) {
                        writeInt(1)
                        selectedTeamsItem.writeToParcel(parcel, 0)
                    } else {
                        writeInt(0)
                    }
                }
            } else {
                writeInt(0)
            }
            if (selectedManagerApiResponse != null) {
                writeInt(1)
                writeInt(selectedManagerApiResponse!!.size)
                for (selectedManagerItem in selectedManagerApiResponse!!) {
                    if (selectedManagerItem != null) {
                        writeInt(1)
                        selectedManagerItem.writeToParcel(parcel, 0)
                    } else {
                        writeInt(0)
                    }
                }
            } else {
                writeInt(0)
            }
            if (selectedDesignationApiResponse != null) {
                writeInt(1)
                writeInt(selectedDesignationApiResponse!!.size)
                for (selectedDesignationItem in selectedDesignationApiResponse!!) {
                    if (selectedDesignationItem != null) {
                        writeInt(1)
                        selectedDesignationItem.writeToParcel(parcel, 0)
                    } else {
                        writeInt(0)
                    }
                }
            } else {
                writeInt(0)
            }
            if (selectedRoleApiResponse != null) {
                writeInt(1)
                writeInt(selectedRoleApiResponse!!.size)
                for (selectedRoleItem in selectedRoleApiResponse!!) {
                    if (selectedRoleItem != null) {
                        writeInt(1)
                        selectedRoleItem.writeToParcel(parcel, 0)
                    } else {
                        writeInt(0)
                    }
                }
            } else {
                writeInt(0)
            }
            if (mSelectedEmployeeTypeApiResponse != null) {
                writeInt(1)
                writeInt(mSelectedEmployeeTypeApiResponse!!.size)
                for (selectedEmployeeTypeItem in mSelectedEmployeeTypeApiResponse!!) {
                    if (selectedEmployeeTypeItem != null) {
                        writeInt(1)
                        selectedEmployeeTypeItem.writeToParcel(parcel, 0)
                    } else {
                        writeInt(0)
                    }
                }
            } else {
                writeInt(0)
            }
            if (selectedGenderApiResponse != null) {
                writeInt(1)
                writeInt(selectedGenderApiResponse!!.size)
                for (selectedGenderItem in selectedGenderApiResponse!!) {
                    if (selectedGenderItem != null) {
                        writeInt(1)
                        selectedGenderItem.writeToParcel(parcel, 0)
                    } else {
                        writeInt(0)
                    }
                }
            } else {
                writeInt(0)
            }
            if (selectedBloodGroupApiResponse != null) {
                writeInt(1)
                writeInt(selectedBloodGroupApiResponse!!.size)
                for (selectedBloodGroupItem in selectedBloodGroupApiResponse!!) {
                    if (selectedBloodGroupItem != null) {
                        writeInt(1)
                        selectedBloodGroupItem.writeToParcel(parcel, 0)
                    } else {
                        writeInt(0)
                    }
                }
            } else {
                writeInt(0)
            }
            if (selectedMaritalStatusApiResponse != null) {
                writeInt(1)
                writeInt(selectedMaritalStatusApiResponse!!.size)
                for (selectedMaritalStatusItem in selectedMaritalStatusApiResponse!!) {
                    if (selectedMaritalStatusItem != null) {
                        writeInt(1)
                        selectedMaritalStatusItem.writeToParcel(parcel, 0)
                    } else {
                        writeInt(0)
                    }
                }
            } else {
                writeInt(0)
            }
            if (selectedCurrentProjectApiResponse != null) {
                writeInt(1)
                writeInt(selectedCurrentProjectApiResponse!!.size)
                for (selectedCurrentProjectItem in selectedCurrentProjectApiResponse!!) {
                    if (selectedCurrentProjectItem != null) {
                        writeInt(1)
                        selectedCurrentProjectItem.writeToParcel(parcel, 0)
                    } else {
                        writeInt(0)
                    }
                }
            } else {
                writeInt(0)
            }
            if (selectedProjectRoleApiResponse != null) {
                writeInt(1)
                writeInt(selectedProjectRoleApiResponse!!.size)
                for (selectedProjectRoleItem in selectedProjectRoleApiResponse!!) {
                    if (selectedProjectRoleItem != null) {
                        writeInt(1)
                        selectedProjectRoleItem.writeToParcel(parcel, 0)
                    } else {
                        writeInt(0)
                    }
                }
            } else {
                writeInt(0)
            }
            if (selectedProjectManagerApiResponse != null) {
                writeInt(1)
                writeInt(selectedProjectManagerApiResponse!!.size)
                for (selectedProjectManagerItem in selectedProjectManagerApiResponse!!) {
                    if (selectedProjectManagerItem != null) {
                        writeInt(1)
                        selectedProjectManagerItem.writeToParcel(parcel, 0)
                    } else {
                        writeInt(0)
                    }
                }
            } else {
                writeInt(0)
            }
            if (selectedPayGradeApiResponse != null) {
                writeInt(1)
                writeInt(selectedPayGradeApiResponse!!.size)
                for (selectedPayGradeItem in selectedPayGradeApiResponse!!) {
                    if (selectedPayGradeItem != null) {
                        writeInt(1)
                        selectedPayGradeItem.writeToParcel(parcel, 0)
                    } else {
                        writeInt(0)
                    }
                }
            } else {
                writeInt(0)
            }
            if (selectedJobFunctionApiResponse != null) {
                writeInt(1)
                writeInt(selectedJobFunctionApiResponse!!.size)
                for (selectedJobFunctionItem in selectedJobFunctionApiResponse!!) {
                    if (selectedJobFunctionItem != null) {
                        writeInt(1)
                        selectedJobFunctionItem.writeToParcel(parcel, 0)
                    } else {
                        writeInt(0)
                    }
                }
            } else {
                writeInt(0)
            }
            if (selectedLocationApiResponse != null) {
                writeInt(1)
                writeInt(selectedLocationApiResponse!!.size)
                for (selectedLocationItem in selectedLocationApiResponse!!) {
                    if (selectedLocationItem != null) {
                        writeInt(1)
                        selectedLocationItem.writeToParcel(parcel, 0)
                    } else {
                        writeInt(0)
                    }
                }
            } else {
                writeInt(0)
            }
            // writeString encodes null itself, so these strings need no separate marker. The
            // reader uses readString in the same position.
            writeString(createdOnApiResponse)
            writeString(sort)
            // Int? is written as two ints when present: the marker, then the value. Example: 5
            // writes 1,5, while null writes only 0.
            if (sortingIndex != null) {
                writeInt(1)
                writeInt(sortingIndex!!)
            } else {
                writeInt(0)
            }
            if (userAttributeRequestPayload != null) {
                writeInt(1)
                writeInt(userAttributeRequestPayload!!.size)
                for (userAttributeRequestPayloadItem in userAttributeRequestPayload!!) {
                    if (userAttributeRequestPayloadItem != null) {
                        writeInt(1)
                        userAttributeRequestPayloadItem.writeToParcel(parcel, 0)
                    } else {
                        writeInt(0)
                    }
                }
            } else {
                writeInt(0)
            }
            if (copyCustomAttribute != null) {
                writeInt(1)
                writeInt(copyCustomAttribute!!.size)
                for (copyCustomAttributeItem in copyCustomAttribute!!) {
                    if (copyCustomAttributeItem != null) {
                        writeInt(1)
                        copyCustomAttributeItem.writeToParcel(parcel, 0)
                    } else {
                        writeInt(0)
                    }
                }
            } else {
                writeInt(0)
            }
            // Boolean? is written as up to two ints. null writes 0, false writes 1,0 and true
            // writes 1,1. The reader turns a nonzero second int back into true.
            if (isFilterApplied != null) {
                writeInt(1)
                writeInt(if (isFilterApplied!!) 1 else 0)
            } else {
                writeInt(0)
            }
            if (userAttributeResponse != null) {
                writeInt(1)
                userAttributeResponse!!.writeToParcel(parcel, 0)
            } else {
                writeInt(0)
            }
            // These two lists use writeValue for each element instead of a 1/0 marker plus
            // writeToParcel. writeValue writes a type tag before each element and encodes null
            // itself, so no per-element marker is written here. The reader must use readValue for
            // these lists, never the marker-based loop used for the others.
            if (filterRequestPayload != null) {
                writeInt(1)
                writeInt(filterRequestPayload!!.size)
                for (filterRequestPayloadItem in filterRequestPayload!!) {
                    writeValue(filterRequestPayloadItem)
                }
            } else {
                writeInt(0)
            }
            if (copyOfDataInFilter != null) {
                writeInt(1)
                writeInt(copyOfDataInFilter!!.size)
                for (copyOfDataInFilterItem in copyOfDataInFilter!!) {
                    writeValue(copyOfDataInFilterItem)
                }
            } else {
                writeInt(0)
            }
        }
    }

    // Naming the companion object CREATOR makes Kotlin emit the static CREATOR field. The Android
    // framework looks up that field to rebuild instances from a parcel.
    companion object CREATOR : Parcelable.Creator<UsersFilterParams> {
        override fun createFromParcel(parcel: Parcel): UsersFilterParams {
            // Each local is declared without a value and assigned exactly once below. This keeps
            // the read order visible in one place and matches the constructor's argument order at
            // the end.
            val name: String?
            val email: String?
            val selectedStatus: MutableList<GenderListResponseObjectItem?>?
            val defaultAttribute: UserAttributeResponseObjectItem?
            val selectedTeams: ArrayList<TeamResponseItem?>?
            val selectedManager: ArrayList<AssigneeResponseListItem?>?
            val selectedDesignation: ArrayList<HeaderValueObject?>?
            val selectedRole: MutableList<UserRoleItem?>?
            val selectedEmployeeType: MutableList<GenderListResponseObjectItem?>?
            val selectedGender: MutableList<GenderListResponseObjectItem?>?
            val selectedBloodGroup: MutableList<GenderListResponseObjectItem?>?
            val selectedMaritalStatus: MutableList<GenderListResponseObjectItem?>?
            val selectedCurrentProject: MutableList<CurrentProjectContentItem?>?
            val selectedProjectRole: MutableList<CurrentProjectContentItem?>?
            val selectedProjectManager: ArrayList<AssigneeResponseListItem?>?
            val selectedPayGrade: MutableList<PayGradeResponseObjectItem?>?
            val selectedJobFunction: ArrayList<JobFunctionResponseObjectItem?>?
            val selectedLocation: ArrayList<LocationItem?>?
            val createdOn: String?
            val sort: String?
            val sortingIndex: Int?
            val userAttributeRequestPayload: MutableList<UserAttributeRequestPayload?>?
            val copyCustomAttribute: MutableList<UserAttributeRequestPayload?>?
            val filterApplied: Boolean?
            val userAttributeResponse: UserAttributeResponseObject?
            val filterRequestPayload: ArrayList<UserAttributeFilterRequestPayload?>?
            val copyOfDataInFilter: ArrayList<UserAttributeFilterRequestPayload?>?
            with(parcel) {
                // Reads must follow writeToParcel step for step. name and email come first, as
                // plain strings.
                name = readString()
                email = readString()
                // Three readInt calls are nested here. The outer one is the presence marker, the
                // one passed to repeat is the element count, and the inner one is each element's
                // 1/0 marker. For a parcel holding 1, 2, 1, <item>, 0, this produces [item, null].
                selectedStatus = if (readInt() != 0) {
                    mutableListOf<GenderListResponseObjectItem?>().apply {
                        repeat(readInt()) {
                            add(
                                if (readInt() != 0) {
                                    GenderListResponseObjectItem.createFromParcel(parcel)
                                } else {
                                    null
                                }
                            )
                        }
                    }
                } else {
                    null
                }
                // A single object has only a presence marker, so no count is read before
                // createFromParcel.
                defaultAttribute = if (readInt() != 0) {
                    UserAttributeResponseObjectItem.createFromParcel(parcel)
                } else {
                    null
                }
                selectedTeams = if (readInt() != 0) {
                    ArrayList<TeamResponseItem?>().apply {
                        repeat(readInt()) {
                            add(
                                if (readInt() != 0) {
                                    TeamResponseItem.createFromParcel(parcel)
                                } else {
                                    null
                                }
                            )
                        }
                    }
                } else {
                    null
                }
                selectedManager = if (readInt() != 0) {
                    ArrayList<AssigneeResponseListItem?>().apply {
                        repeat(readInt()) {
                            add(
                                if (readInt() != 0) {
                                    AssigneeResponseListItem.createFromParcel(parcel)
                                } else {
                                    null
                                }
                            )
                        }
                    }
                } else {
                    null
                }
                selectedDesignation = if (readInt() != 0) {
                    ArrayList<HeaderValueObject?>().apply {
                        repeat(readInt()) {
                            add(
                                if (readInt() != 0) {
                                    HeaderValueObject.createFromParcel(parcel)
                                } else {
                                    null
                                }
                            )
                        }
                    }
                } else {
                    null
                }
                selectedRole = if (readInt() != 0) {
                    mutableListOf<UserRoleItem?>().apply {
                        repeat(readInt()) {
                            add(
                                if (readInt() != 0) {
                                    UserRoleItem.createFromParcel(parcel)
                                } else {
                                    null
                                }
                            )
                        }
                    }
                } else {
                    null
                }
                selectedEmployeeType = if (readInt() != 0) {
                    mutableListOf<GenderListResponseObjectItem?>().apply {
                        repeat(readInt()) {
                            add(
                                if (readInt() != 0) {
                                    GenderListResponseObjectItem.createFromParcel(parcel)
                                } else {
                                    null
                                }
                            )
                        }
                    }
                } else {
                    null
                }
                selectedGender = if (readInt() != 0) {
                    mutableListOf<GenderListResponseObjectItem?>().apply {
                        repeat(readInt()) {
                            add(
                                if (readInt() != 0) {
                                    GenderListResponseObjectItem.createFromParcel(parcel)
                                } else {
                                    null
                                }
                            )
                        }
                    }
                } else {
                    null
                }
                selectedBloodGroup = if (readInt() != 0) {
                    mutableListOf<GenderListResponseObjectItem?>().apply {
                        repeat(readInt()) {
                            add(
                                if (readInt() != 0) {
                                    GenderListResponseObjectItem.createFromParcel(parcel)
                                } else {
                                    null
                                }
                            )
                        }
                    }
                } else {
                    null
                }
                selectedMaritalStatus = if (readInt() != 0) {
                    mutableListOf<GenderListResponseObjectItem?>().apply {
                        repeat(readInt()) {
                            add(
                                if (readInt() != 0) {
                                    GenderListResponseObjectItem.createFromParcel(parcel)
                                } else {
                                    null
                                }
                            )
                        }
                    }
                } else {
                    null
                }
                selectedCurrentProject = if (readInt() != 0) {
                    mutableListOf<CurrentProjectContentItem?>().apply {
                        repeat(readInt()) {
                            add(
                                if (readInt() != 0) {
                                    CurrentProjectContentItem.createFromParcel(parcel)
                                } else {
                                    null
                                }
                            )
                        }
                    }
                } else {
                    null
                }
                selectedProjectRole = if (readInt() != 0) {
                    mutableListOf<CurrentProjectContentItem?>().apply {
                        repeat(readInt()) {
                            add(
                                if (readInt() != 0) {
                                    CurrentProjectContentItem.createFromParcel(parcel)
                                } else {
                                    null
                                }
                            )
                        }
                    }
                } else {
                    null
                }
                selectedProjectManager = if (readInt() != 0) {
                    ArrayList<AssigneeResponseListItem?>().apply {
                        repeat(readInt()) {
                            add(
                                if (readInt() != 0) {
                                    AssigneeResponseListItem.createFromParcel(parcel)
                                } else {
                                    null
                                }
                            )
                        }
                    }
                } else {
                    null
                }
                selectedPayGrade = if (readInt() != 0) {
                    mutableListOf<PayGradeResponseObjectItem?>().apply {
                        repeat(readInt()) {
                            add(
                                if (readInt() != 0) {
                                    PayGradeResponseObjectItem.createFromParcel(parcel)
                                } else {
                                    null
                                }
                            )
                        }
                    }
                } else {
                    null
                }
                selectedJobFunction = if (readInt() != 0) {
                    ArrayList<JobFunctionResponseObjectItem?>().apply {
                        repeat(readInt()) {
                            add(
                                if (readInt() != 0) {
                                    JobFunctionResponseObjectItem.createFromParcel(parcel)
                                } else {
                                    null
                                }
                            )
                        }
                    }
                } else {
                    null
                }
                selectedLocation = if (readInt() != 0) {
                    ArrayList<LocationItem?>().apply {
                        repeat(readInt()) {
                            add(
                                if (readInt() != 0) {
                                    LocationItem.createFromParcel(parcel)
                                } else {
                                    null
                                }
                            )
                        }
                    }
                } else {
                    null
                }
                createdOn = readString()
                sort = readString()
                // The value int is read only when the marker is nonzero, mirroring the writer.
                // Reading it unconditionally would shift every later field.
                sortingIndex = if (readInt() != 0) {
                    readInt()
                } else {
                    null
                }
                userAttributeRequestPayload = if (readInt() != 0) {
                    mutableListOf<UserAttributeRequestPayload?>().apply {
                        repeat(readInt()) {
                            add(
                                if (readInt() != 0) {
                                    UserAttributeRequestPayload.createFromParcel(parcel)
                                } else {
                                    null
                                }
                            )
                        }
                    }
                } else {
                    null
                }
                copyCustomAttribute = if (readInt() != 0) {
                    mutableListOf<UserAttributeRequestPayload?>().apply {
                        repeat(readInt()) {
                            add(
                                if (readInt() != 0) {
                                    UserAttributeRequestPayload.createFromParcel(parcel)
                                } else {
                                    null
                                }
                            )
                        }
                    }
                } else {
                    null
                }
                // The first int is the presence marker and the second holds the value. This
                // restores null, false or true exactly as written.
                filterApplied = if (readInt() != 0) {
                    readInt() != 0
                } else {
                    null
                }
                userAttributeResponse = if (readInt() != 0) {
                    UserAttributeResponseObject.createFromParcel(parcel)
                } else {
                    null
                }
                // readValue consumes the type tag written by writeValue. It needs a class loader
                // that can load the element class, which is why the loader of
                // UserAttributeFilterRequestPayload is passed. The count still comes from the
                // preceding readInt.
                filterRequestPayload = if (readInt() != 0) {
                    ArrayList<UserAttributeFilterRequestPayload?>().apply {
                        repeat(readInt()) {
                            add(readValue(UserAttributeFilterRequestPayload::class.java.classLoader) as UserAttributeFilterRequestPayload?)
                        }
                    }
                } else {
                    null
                }
                copyOfDataInFilter = if (readInt() != 0) {
                    ArrayList<UserAttributeFilterRequestPayload?>().apply {
                        repeat(readInt()) {
                            add(readValue(UserAttributeFilterRequestPayload::class.java.classLoader) as UserAttributeFilterRequestPayload?)
                        }
                    }
                } else {
                    null
                }
            }
            // All 27 arguments are passed by position in declaration order, so constructor
            // defaults never apply here. For example, a status list that was null when written
            // comes back as null, not as the ACTIVE/INVITED default. Two adjacent values of the
            // same type, such as userAttributeRequestPayload and copyCustomAttribute, would
            // compile even if swapped, so their order must be kept by hand.
            return UsersFilterParams(
                name,
                email,
                selectedStatus,
                defaultAttribute,
                selectedTeams,
                selectedManager,
                selectedDesignation,
                selectedRole,
                selectedEmployeeType,
                selectedGender,
                selectedBloodGroup,
                selectedMaritalStatus,
                selectedCurrentProject,
                selectedProjectRole,
                selectedProjectManager,
                selectedPayGrade,
                selectedJobFunction,
                selectedLocation,
                createdOn,
                sort,
                sortingIndex,
                userAttributeRequestPayload,
                copyCustomAttribute,
                filterApplied,
                userAttributeResponse,
                filterRequestPayload,
                copyOfDataInFilter
            )
        }

        /**
         * This is used when a parcel holds an array of this type. It returns an array of the
         * requested size filled with nulls, for the framework to populate.
         */
        override fun newArray(size: Int): Array<UsersFilterParams?> {
            return arrayOfNulls(size)
        }
    }
}
