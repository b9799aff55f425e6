/*
 * Holds every choice made on a users filter screen (free-text name and email, many multi-select
 * lists of lookup items, a creation date, a sort key with its index, and custom-attribute
 * payloads) and lets the whole set travel between Android components as a Parcelable.
 * writeToParcel writes the fields one after another in constructor order, and
 * CREATOR.createFromParcel reads them back in exactly that order into locals before calling the
 * constructor. Nullable values are framed with a leading 1/0 presence int, and lists carry a size
 * and, in most cases, a per-item presence int. Writer and reader must stay field-for-field in
 * step, because the parcel holds no field names and a single mismatch shifts every later read.
 */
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
 * Every property is a mutable, nullable var, so screens can change the filter in place. Because
 * this is a data class, equals, hashCode and copy cover all constructor properties, and copy is
 * shallow: the copy shares the same list instances as the source. Only selectedStatus, sort,
 * sortingIndex and the four attribute lists have non-null defaults. selectedStatus starts with two
 * items whose codes are the constants ACTIVE and INVITED and whose labels come from
 * AppController's resources; a label is null when those resources are null. Defaults apply only
 * when an argument is omitted.
 */
data class UsersFilterParams(
    var name: String? = null,
    var email: String? = null,
    var selectedStatus: List<GenderListResponseObjectItem?>? = listOf(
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
    var selectedTeams: ArrayList<TeamResponseItem?>? = null,
    var selectedManager: ArrayList<AssigneeResponseListItem?>? = null,
    var selectedDesignation: ArrayList<HeaderValueObject?>? = null,
    var selectedRole: List<UserRoleItem?>? = null,
    var selectedEmployeeType: List<GenderListResponseObjectItem?>? = null,
    var selectedGender: List<GenderListResponseObjectItem?>? = null,
    var selectedBloodGroup: List<GenderListResponseObjectItem?>? = null,
    var selectedMaritalStatus: List<GenderListResponseObjectItem?>? = null,
    var selectedCurrentProject: List<CurrentProjectContentItem?>? = null,
    var selectedProjectRole: List<CurrentProjectContentItem?>? = null,
    var selectedProjectManager: ArrayList<AssigneeResponseListItem?>? = null,
    var selectedPayGrade: List<PayGradeResponseObjectItem?>? = null,
    var selectedJobFunction: ArrayList<JobFunctionResponseObjectItem?>? = null,
    var selectedLocation: ArrayList<LocationItem?>? = null,
    var createdOn: String? = null,
    var sort: String? = "name,asc",
    var sortingIndex: Int? = 0,
    var userAttributeRequestPayload: List<UserAttributeRequestPayload?>? = mutableListOf(),
    var copyCustomAttribute: List<UserAttributeRequestPayload?>? = mutableListOf(),
    var filterApplied: Boolean? = null,
    var userAttributeResponse: UserAttributeResponseObject? = null,
    var filterRequestPayload: ArrayList<UserAttributeFilterRequestPayload?>? = arrayListOf(),
    var copyOfDataInFilter: ArrayList<UserAttributeFilterRequestPayload?>? = arrayListOf()
) : Parcelable {
    // Returns 0, which means none of the written content is flagged as containing file
    // descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // The flags argument is ignored, and every nested item is written with flags 0. The order of
    // the blocks below is the wire format that createFromParcel reads, so any field that is added,
    // removed or reordered must be changed in the constructor, here and in the reader at the same
    // position.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Inside with(parcel) the bare write calls go to the parcel, but the nested writeToParcel
        // calls still need parcel passed explicitly as their target.
        with(parcel) {
            // writeString accepts null, and the matching readString returns null, so these two
            // strings need no presence flag of their own.
            writeString(name)
            writeString(email)
            // List layout: a presence int, then the size, then for each element a 1/0 flag
            // followed by the element's own fields only when the flag is 1. For example, [A, null]
            // writes 1, 2, 1, A's fields, 0; an empty list writes 1, 0; a null list writes a
            // single 0.
            if (selectedStatus != null) {
                writeInt(1)
                // The size is written before any element because the reader loops with
                // repeat(readInt()) and has no other way to know where the list ends.
                writeInt(selectedStatus!!.size)
                for (selectedStatusItem in selectedStatus!!) {
                    if (selectedStatusItem != null) {
                        writeInt(1)
                        // The item writes only its raw fields and no class name, so the reader
                        // must rebuild it with GenderListResponseObjectItem.createFromParcel
                        // rather than readParcelable.
                        selectedStatusItem.writeToParcel(parcel, 0)
                    } else {
                        writeInt(0)
                    }
                }
            } else {
                writeInt(0)
            }
            // A single nested object uses the same 1/0 presence int with no size, and the reader
            // restores it with UserAttributeResponseObjectItem.createFromParcel.
            if (defaultAttribute != null) {
                writeInt(1)
                defaultAttribute!!.writeToParcel(parcel, 0)
            } else {
                writeInt(0)
            }
            // selectedTeams is declared as an ArrayList, so the reader rebuilds it as an
            // ArrayList; the List-typed fields are rebuilt with mutableListOf instead.
            if (selectedTeams != null) {
                writeInt(1)
                writeInt(selectedTeams!!.size)
                for (selectedTeamsItem in selectedTeams!!) {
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
            // selectedManager and selectedProjectManager hold the same item type and the same
            // framing; only their position in the stream tells them apart.
            if (selectedManager != null) {
                writeInt(1)
                writeInt(selectedManager!!.size)
                for (selectedManagerItem in selectedManager!!) {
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
            // HeaderValueObject items are written raw, so the matching read calls
            // HeaderValueObject.createFromParcel directly.
            if (selectedDesignation != null) {
                writeInt(1)
                writeInt(selectedDesignation!!.size)
                for (selectedDesignationItem in selectedDesignation!!) {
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
            // selectedRole is declared as a read-only List, but the reader passes a MutableList,
            // which the constructor accepts because MutableList is a subtype of List.
            if (selectedRole != null) {
                writeInt(1)
                writeInt(selectedRole!!.size)
                for (selectedRoleItem in selectedRole!!) {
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
            // selectedEmployeeType, selectedGender, selectedBloodGroup and selectedMaritalStatus
            // all hold GenderListResponseObjectItem. Swapping any two of these blocks in only the
            // writer or only the reader would still parse without error, but it would silently
            // move selections from one filter into another.
            if (selectedEmployeeType != null) {
                writeInt(1)
                writeInt(selectedEmployeeType!!.size)
                for (selectedEmployeeTypeItem in selectedEmployeeType!!) {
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
            if (selectedGender != null) {
                writeInt(1)
                writeInt(selectedGender!!.size)
                for (selectedGenderItem in selectedGender!!) {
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
            if (selectedBloodGroup != null) {
                writeInt(1)
                writeInt(selectedBloodGroup!!.size)
                for (selectedBloodGroupItem in selectedBloodGroup!!) {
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
            if (selectedMaritalStatus != null) {
                writeInt(1)
                writeInt(selectedMaritalStatus!!.size)
                for (selectedMaritalStatusItem in selectedMaritalStatus!!) {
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
            // Unlike the blocks above, both project lists go through writeParcelable, which
            // records the item's class name ahead of its fields.
            if (selectedCurrentProject != null) {
                writeInt(1)
                writeInt(selectedCurrentProject!!.size)
                for (selectedCurrentProjectItem in selectedCurrentProject!!) {
                    if (selectedCurrentProjectItem != null) {
                        writeInt(1)
                        // @Parcelize items go through writeParcelable, since their generated creator
                        // is not visible from Kotlin; the reader uses readParcelable to match.
                        writeParcelable(selectedCurrentProjectItem, 0)
                    } else {
                        writeInt(0)
                    }
                }
            } else {
                writeInt(0)
            }
            // selectedProjectRole holds the same CurrentProjectContentItem type as
            // selectedCurrentProject. writeParcelable could encode a null item by itself, but the
            // 1/0 flag is still written before each item because the reader consumes one before
            // every element.
            if (selectedProjectRole != null) {
                writeInt(1)
                writeInt(selectedProjectRole!!.size)
                for (selectedProjectRoleItem in selectedProjectRole!!) {
                    if (selectedProjectRoleItem != null) {
                        writeInt(1)
                        writeParcelable(selectedProjectRoleItem, 0)
                    } else {
                        writeInt(0)
                    }
                }
            } else {
                writeInt(0)
            }
            // This block uses the same AssigneeResponseListItem framing as selectedManager, so the
            // reader handles both with identical code at their own positions.
            if (selectedProjectManager != null) {
                writeInt(1)
                writeInt(selectedProjectManager!!.size)
                for (selectedProjectManagerItem in selectedProjectManager!!) {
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
            // Pay grade items are written raw, and the reader reaches their creator explicitly
            // through PayGradeResponseObjectItem.CREATOR.
            if (selectedPayGrade != null) {
                writeInt(1)
                writeInt(selectedPayGrade!!.size)
                for (selectedPayGradeItem in selectedPayGrade!!) {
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
            // Job function and location items are written raw and read back through each type's
            // own createFromParcel, both into ArrayLists.
            if (selectedJobFunction != null) {
                writeInt(1)
                writeInt(selectedJobFunction!!.size)
                for (selectedJobFunctionItem in selectedJobFunction!!) {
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
            if (selectedLocation != null) {
                writeInt(1)
                writeInt(selectedLocation!!.size)
                for (selectedLocationItem in selectedLocation!!) {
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
            // Strings go in without flags because writeString handles null. Sort keeps whatever
            // text it holds, for example its default "name,asc".
            writeString(createdOn)
            writeString(sort)
            // A presence int keeps null distinct from zero: sortingIndex 0 writes 1, 0, while null
            // writes only 0.
            if (sortingIndex != null) {
                writeInt(1)
                writeInt(sortingIndex!!)
            } else {
                writeInt(0)
            }
            // Custom-attribute payload items use writeParcelable, so the reader must supply a
            // class loader that can resolve UserAttributeRequestPayload by the class name written
            // with each item.
            if (userAttributeRequestPayload != null) {
                writeInt(1)
                writeInt(userAttributeRequestPayload!!.size)
                for (userAttributeRequestPayloadItem in userAttributeRequestPayload!!) {
                    if (userAttributeRequestPayloadItem != null) {
                        writeInt(1)
                        writeParcelable(userAttributeRequestPayloadItem, 0)
                    } else {
                        writeInt(0)
                    }
                }
            } else {
                writeInt(0)
            }
            // copyCustomAttribute is framed exactly like userAttributeRequestPayload, and the
            // reader handles both with identical code.
            if (copyCustomAttribute != null) {
                writeInt(1)
                writeInt(copyCustomAttribute!!.size)
                for (copyCustomAttributeItem in copyCustomAttribute!!) {
                    if (copyCustomAttributeItem != null) {
                        writeInt(1)
                        writeParcelable(copyCustomAttributeItem, 0)
                    } else {
                        writeInt(0)
                    }
                }
            } else {
                writeInt(0)
            }
            // The nullable Boolean costs two ints: null writes 0, true writes 1, 1, and false
            // writes 1, 0. The reader turns the second int back into a Boolean by testing it
            // against zero.
            if (filterApplied != null) {
                writeInt(1)
                writeInt(if (filterApplied!!) 1 else 0)
            } else {
                writeInt(0)
            }
            // The reader restores this object through
            // UserAttributeResponseObject.CREATOR.createFromParcel.
            if (userAttributeResponse != null) {
                writeInt(1)
                userAttributeResponse!!.writeToParcel(parcel, 0)
            } else {
                writeInt(0)
            }
            // These items have no 1/0 flag. writeValue writes a type tag before each value and
            // encodes null itself, so the reader uses readValue and casts each result to the
            // nullable item type.
            if (filterRequestPayload != null) {
                writeInt(1)
                writeInt(filterRequestPayload!!.size)
                for (filterRequestPayloadItem in filterRequestPayload!!) {
                    writeValue(filterRequestPayloadItem)
                }
            } else {
                writeInt(0)
            }
            // This block is framed the same way as filterRequestPayload and is read back with the
            // same readValue-and-cast loop.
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

    // Naming the companion object CREATOR gives the class a static CREATOR field. That field is
    // what Parcel looks up when a UsersFilterParams arrives through readParcelable or a Bundle.
    companion object CREATOR : Parcelable.Creator<UsersFilterParams> {
        /**
         * The locals are declared without values, and each is assigned exactly once inside the
         * with block. Kotlin's definite-assignment check therefore rejects any field that is
         * forgotten here before the constructor call.
         */
        override fun createFromParcel(parcel: Parcel): UsersFilterParams {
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
                // Reads must happen in the same order as in writeToParcel; name and email are the
                // first two entries, written by writeString.
                name = readString()
                email = readString()
                // A nonzero presence int means a list follows: its size, then one flag per
                // element, with the element's fields present only after a nonzero flag. For
                // example, the stream 1, 2, 1, A's fields, 0 yields [A, null].
                selectedStatus = if (readInt() != 0) {
                    mutableListOf<GenderListResponseObjectItem?>().apply {
                        // repeat evaluates readInt() once, before it starts looping, so the size
                        // is consumed first and then exactly that many elements are read.
                        repeat(readInt()) {
                            add(
                                if (readInt() != 0) {
                                    // The creator is called directly on the item class, which
                                    // reads the raw fields that the item's own writeToParcel
                                    // produced.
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
                // When the flag is 0, nothing else was written for this field, so the reader moves
                // straight on to selectedTeams.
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
                // Designation entries are rebuilt into an ArrayList to match the declared type of
                // selectedDesignation.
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
                // These four blocks read GenderListResponseObjectItem lists in the same order as
                // they were written: employee type, gender, blood group, then marital status.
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
                                    // readParcelable first reads the class name that
                                    // writeParcelable stored and then looks for that class's
                                    // creator. Passing CurrentProjectContentItem's own class
                                    // loader lets that name be resolved.
                                    readParcelable<CurrentProjectContentItem>(CurrentProjectContentItem::class.java.classLoader)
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
                                    readParcelable<CurrentProjectContentItem>(CurrentProjectContentItem::class.java.classLoader)
                                } else {
                                    null
                                }
                            )
                        }
                    }
                } else {
                    null
                }
                // selectedProjectManager reuses AssigneeResponseListItem.createFromParcel, just as
                // selectedManager does earlier in the stream.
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
                                    // The creator is reached explicitly through CREATOR here,
                                    // matching the raw write of each pay grade item.
                                    PayGradeResponseObjectItem.CREATOR.createFromParcel(parcel)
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
                // Both strings come back exactly as written, including null.
                createdOn = readString()
                sort = readString()
                // The second readInt happens only when the presence int is nonzero, mirroring the
                // writer's choice between 1, value and a lone 0.
                sortingIndex = if (readInt() != 0) {
                    readInt()
                } else {
                    null
                }
                // Both custom-attribute lists are read with readParcelable, matching the
                // writeParcelable calls in the writer.
                userAttributeRequestPayload = if (readInt() != 0) {
                    mutableListOf<UserAttributeRequestPayload?>().apply {
                        repeat(readInt()) {
                            add(
                                if (readInt() != 0) {
                                    readParcelable<UserAttributeRequestPayload>(UserAttributeRequestPayload::class.java.classLoader)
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
                                    readParcelable<UserAttributeRequestPayload>(UserAttributeRequestPayload::class.java.classLoader)
                                } else {
                                    null
                                }
                            )
                        }
                    }
                } else {
                    null
                }
                // The comparison turns the stored 1 or 0 back into true or false; a leading 0
                // leaves filterApplied null.
                filterApplied = if (readInt() != 0) {
                    readInt() != 0
                } else {
                    null
                }
                userAttributeResponse = if (readInt() != 0) {
                    // The response object is read through its CREATOR, matching the raw
                    // writeToParcel call used for it in the writer.
                    UserAttributeResponseObject.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }
                filterRequestPayload = if (readInt() != 0) {
                    ArrayList<UserAttributeFilterRequestPayload?>().apply {
                        repeat(readInt()) {
                            // readValue takes the type tag written by writeValue and returns null
                            // for a null entry. The cast is to the nullable type, so null entries
                            // are kept in the list rather than failing the cast.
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
            // Every argument is passed by position, in the constructor's parameter order, so no
            // default is used on this path. A selectedStatus that was null when written stays null
            // here instead of being reset to the ACTIVE and INVITED pair.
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
         * Returns an array of the requested size filled with nulls, which the Parcelable contract
         * uses when reading arrays of this type.
         */
        override fun newArray(size: Int): Array<UsersFilterParams?> {
            return arrayOfNulls(size)
        }
    }
}
