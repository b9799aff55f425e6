/*
 * Carries thirteen optional fields across an Android Parcel. writeToParcel writes them in
 * constructor order, with each nullable non-string value behind a 1/0 presence int and each nested
 * Parcelable written through its own writeToParcel. Creator.createFromParcel reads them back as
 * constructor arguments in that same order. The parcel holds no field names, so adding, removing
 * or reordering a field means changing both methods together.
 */
package com.elvavel.app.features.survey.model.getquestionnaire

import android.os.Parcel
import android.os.Parcelable
import com.elvavel.app.features.survey.model.SurveyLinkModel

/**
 * The creator property is written with its full package name so it refers to the package-level
 * Creator type and not to the nested Parcelable.Creator class that shares its simple name.
 */
data class SurveyPollModel(
    val template: Template? = null,
    val isAnonymous: Boolean? = null,
    val creator: com.elvavel.app.features.survey.model.getquestionnaire.Creator? = null,
    val name: String? = null,
    val description: String? = null,
    val id: Long? = null,
    val repetition: Int? = null,
    val type: String? = null,
    val followUpQuestion: QuestionsItem? = null,
    val isRecur: Boolean? = null,
    val completionMsg: CompletionMsg? = null,
    val frequency: String? = null,
    val surveyLinkModel: SurveyLinkModel? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SurveyPollModel> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (template != null) {
            parcel.writeInt(1)
            template.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (isAnonymous != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isAnonymous == true) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (creator != null) {
            parcel.writeInt(1)
            creator.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        parcel.writeString(description)
        // id is a Long, so after its flag it goes through writeLong and comes back with readLong.
        // Changing either side to an int call would misalign every field after it.
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        if (repetition != null) {
            parcel.writeInt(1)
            parcel.writeInt(repetition)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(type)
        if (followUpQuestion != null) {
            parcel.writeInt(1)
            followUpQuestion.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (isRecur != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isRecur == true) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (completionMsg != null) {
            parcel.writeInt(1)
            completionMsg.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(frequency)
        if (surveyLinkModel != null) {
            parcel.writeInt(1)
            surveyLinkModel.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<SurveyPollModel> {
        /**
         * The Creator and CompletionMsg values are built by fetching their static CREATOR through
         * Java reflection. Both classes must therefore expose a public static CREATOR field, or
         * getField throws NoSuchFieldException while reading. The other nested types call their
         * CREATOR directly.
         */
        override fun createFromParcel(parcel: Parcel): SurveyPollModel {
            return SurveyPollModel(
                if (parcel.readInt() != 0) Template.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) (com.elvavel.app.features.survey.model.getquestionnaire.Creator::class.java.getField("CREATOR").get(null) as Parcelable.Creator<*>).createFromParcel(parcel) as com.elvavel.app.features.survey.model.getquestionnaire.Creator else null,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) QuestionsItem.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) (CompletionMsg::class.java.getField("CREATOR").get(null) as Parcelable.Creator<*>).createFromParcel(parcel) as CompletionMsg else null,
                parcel.readString(),
                if (parcel.readInt() != 0) SurveyLinkModel.CREATOR.createFromParcel(parcel) else null
            )
        }

        /**
         * Returns an array of nulls of the requested size, for Parcel code that builds typed
         * arrays of this class.
         */
        override fun newArray(size: Int): Array<SurveyPollModel?> {
            return arrayOfNulls(size)
        }
    }
}
