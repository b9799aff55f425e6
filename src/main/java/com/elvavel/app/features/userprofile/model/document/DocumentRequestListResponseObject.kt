/*
 * Moves one document request record, including its nested approver, creator, signature request and
 * template, between Android components by flattening it into a Parcel. writeToParcel emits the
 * fields in declaration order, and the secondary constructor reads them back in that same order,
 * so the two must change together. The CREATOR companion is the entry point the framework calls to
 * rebuild instances. Every property is a nullable var that defaults to null, so an empty object
 * round-trips as a run of null strings and zero flags.
 */
package com.elvavel.app.features.userprofile.model.document

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.base.model.common.Creator

/**
 * All twenty properties are optional and mutable. Unparcelling rebuilds each nested value through
 * its own CREATOR, so the copy holds new Creator, SignatureRequest and Template instances rather
 * than shared references.
 */
data class DocumentRequestListResponseObject(
    var approvalComments: String? = null,
    var approvedOn: Long? = null,
    var approver: Creator? = null,
    var approverId: Long? = null,
    var completedOn: Long? = null,
    var createdBy: Long? = null,
    var createdOn: Long? = null,
    var creator: Creator? = null,
    var customerId: Long? = null,
    var documentName: String? = null,
    var entityId: String? = null,
    var entityType: String? = null,
    var id: Long? = null,
    var requestComments: String? = null,
    var signatureRequest: SignatureRequest? = null,
    var signatureRequestId: Long? = null,
    var status: String? = null,
    var template: Template? = null,
    var templateId: Long? = null,
    var updatedOn: Long? = null
) : Parcelable {
    // Nullable values other than strings are preceded by an int flag: 1 when present, 0 when null.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) Creator.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) Creator.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) SignatureRequest.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) Template.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null
    ) {
    }

    /**
     * A Parcel is positional and carries no field names. Adding, removing or reordering a write
     * here without the matching change in the constructor shifts every later read onto the wrong
     * bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(approvalComments)
        // For approvedOn = 42 this writes int 1 then long 42. For null it writes only int 0, and
        // the reader's readInt() != 0 check then skips readLong, so no long slot is consumed.
        approvedOn.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeLong(it)
            } else {
                parcel.writeInt(0)
            }
        }
        // The nested object is written inline by its own writeToParcel with flags 0.
        // Creator.CREATOR.createFromParcel must read exactly what that method wrote, or the fields
        // that follow are misread.
        approver.let {
            if (it != null) {
                parcel.writeInt(1)
                it.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
        }
        approverId.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeLong(it)
            } else {
                parcel.writeInt(0)
            }
        }
        completedOn.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeLong(it)
            } else {
                parcel.writeInt(0)
            }
        }
        createdBy.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeLong(it)
            } else {
                parcel.writeInt(0)
            }
        }
        createdOn.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeLong(it)
            } else {
                parcel.writeInt(0)
            }
        }
        creator.let {
            if (it != null) {
                parcel.writeInt(1)
                it.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
        }
        customerId.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeLong(it)
            } else {
                parcel.writeInt(0)
            }
        }
        // Strings get no presence flag because writeString encodes null itself, which matches the
        // plain readString calls in the constructor.
        parcel.writeString(documentName)
        parcel.writeString(entityId)
        parcel.writeString(entityType)
        id.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeLong(it)
            } else {
                parcel.writeInt(0)
            }
        }
        parcel.writeString(requestComments)
        // The object and signatureRequestId are written independently. Nothing here checks that
        // the id matches the nested object's contents.
        signatureRequest.let {
            if (it != null) {
                parcel.writeInt(1)
                it.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
        }
        signatureRequestId.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeLong(it)
            } else {
                parcel.writeInt(0)
            }
        }
        parcel.writeString(status)
        template.let {
            if (it != null) {
                parcel.writeInt(1)
                it.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
        }
        templateId.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeLong(it)
            } else {
                parcel.writeInt(0)
            }
        }
        // This is the last value written, and the constructor stops after reading it, so a new
        // field appended here must also be read last.
        updatedOn.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeLong(it)
            } else {
                parcel.writeInt(0)
            }
        }
    }

    /**
     * Returning 0 reports that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that the Parcelable
     * machinery looks up by name.
     */
    companion object CREATOR : Parcelable.Creator<DocumentRequestListResponseObject> {
        override fun createFromParcel(parcel: Parcel): DocumentRequestListResponseObject {
            return DocumentRequestListResponseObject(parcel)
        }

        /**
         * The array starts filled with nulls, and the caller fills its slots.
         */
        override fun newArray(size: Int): Array<DocumentRequestListResponseObject?> {
            return arrayOfNulls(size)
        }
    }
}
