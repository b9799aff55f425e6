/*
 * Carries one candidate's detail record and makes it Parcelable by hand so it can travel between
 * Android components. writeToParcel emits the fields in declaration order, and the Parcel
 * constructor reads them back in exactly that order, so the two sequences must change together.
 * Nullable objects, numbers, booleans and lists are preceded by an int presence flag. Strings and
 * the preview URL list rely on Parcel's own null handling and get no flag. CREATOR is the entry
 * point Android uses to rebuild an instance through the Parcel constructor.
 */
package com.elvavel.app.features.recruit.model.CandidateDetail

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.elvavel.app.base.model.locationsearch.LocationItem

@Keep
data class CandidateDetailResponse(
    val currentEmployer: String? = null,
    val resume: Resume? = null,
    val resumePreviewUrls: List<String?>? = null,
    val education: List<EducationItem?>? = null,
    val curSalDenomination: String? = null,
    val experience: List<ExperienceItem?>? = null,
    val expSalDenomination: String? = null,
    val skills: List<SkillsItem?>? = null,
    val application: Application? = null,
    val phone: String? = null,
    val customerId: Long? = null,
    val name: String? = null,
    val countryCityDetail: LocationItem? = null,
    val salutation: String? = null,
    val id: String? = null,
    val email: String? = null,
    val status: String? = null,
    val noticePeriod: Int? = null,
    val currentSalary: Long? = null,
    val expectedSalaryFrom: Long? = null,
    val expectedSalaryTo: Long? = null,
    val reasonForChange: String? = null,
    val linkedInUrl: String? = null,
    val scheduleId: String? = null,
    val attributes: ApplicationAttributes? = null,
    val showScoreButton : Boolean? = null,
    val showTestScoreButton : Boolean? = null,
    var offerLetterAvailable : Boolean? = null,
    var testScheduleId : String? = null,
    var testScheduleMetaData : TestScheduleMetaData? = null,
    var testStatus : String? = null,
    var scheduledRound: ScheduledRound? = null
) : Parcelable {
    // Every nullable value is preceded by a presence flag (1 = present, 0 = null)
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() != 0) Resume.CREATOR.createFromParcel(parcel) as Resume else null,
        parcel.createStringArrayList(),
        if (parcel.readInt() != 0) {
            // After the list's presence flag come the size and then, for each element, its own
            // flag. For example, education [item, null] is written as 1, 2, 1, item's fields, 0,
            // and reads back as a two-element list with null at index 1.
            val size = parcel.readInt()
            ArrayList<EducationItem?>(size).apply {
                repeat(size) {
                    add(if (parcel.readInt() != 0) EducationItem.CREATOR.createFromParcel(parcel) as EducationItem else null)
                }
            }
        } else null,
        parcel.readString(),
        if (parcel.readInt() != 0) {
            // This uses the same flag, size and per-element layout as education, and must match
            // the experience block in writeToParcel.
            val size = parcel.readInt()
            ArrayList<ExperienceItem?>(size).apply {
                repeat(size) {
                    add(if (parcel.readInt() != 0) ExperienceItem.CREATOR.createFromParcel(parcel) as ExperienceItem else null)
                }
            }
        } else null,
        parcel.readString(),
        if (parcel.readInt() != 0) {
            // This mirrors the skills block in writeToParcel. A mismatch here would shift every
            // later read.
            val size = parcel.readInt()
            ArrayList<SkillsItem?>(size).apply {
                repeat(size) {
                    add(if (parcel.readInt() != 0) SkillsItem.CREATOR.createFromParcel(parcel) as SkillsItem else null)
                }
            }
        } else null,
        if (parcel.readInt() != 0) Application.CREATOR.createFromParcel(parcel) as Application else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) LocationItem.CREATOR.createFromParcel(parcel) as LocationItem else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) ApplicationAttributes.CREATOR.createFromParcel(parcel) as ApplicationAttributes else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        parcel.readString(),
        if (parcel.readInt() != 0) TestScheduleMetaData.CREATOR.createFromParcel(parcel) as TestScheduleMetaData else null,
        parcel.readString(),
        if (parcel.readInt() != 0) ScheduledRound.CREATOR.createFromParcel(parcel) as ScheduledRound else null,
    ) {
    }

    /**
     * Naming the companion CREATOR gives the outer class the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<CandidateDetailResponse> {
        override fun createFromParcel(parcel: Parcel): CandidateDetailResponse {
            return CandidateDetailResponse(parcel)
        }

        override fun newArray(size: Int): Array<CandidateDetailResponse?> {
            // Android supplies the size. The slots stay null until the platform fills them.
            return arrayOfNulls(size)
        }
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nested objects are written inline after their flag and read back through each type's CREATOR
     * directly, so no class name is stored. Those nested types must therefore read and write
     * symmetrically too.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Parcel writing logic
        dest.writeString(currentEmployer)
        if (resume != null) {
            dest.writeInt(1)
            // Flags of 0 are passed to nested writers instead of forwarding the caller's flags.
            resume.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }

        // Write List<String?>? as a string list
        dest.writeStringList(resumePreviewUrls)

        if (education != null) {
            dest.writeInt(1)
            // The size is written once, then one flag per element, so null entries inside a
            // non-null list survive the round trip.
            dest.writeInt(education.size)
            education.forEach {
                if (it != null) {
                    dest.writeInt(1)
                    it.writeToParcel(dest, 0)
                } else {
                    dest.writeInt(0)
                }
            }
        } else {
            dest.writeInt(0)
        }

        // writeString encodes null itself, so string fields need no separate presence flag.
        dest.writeString(curSalDenomination)

        if (experience != null) {
            dest.writeInt(1)
            dest.writeInt(experience.size)
            experience.forEach {
                if (it != null) {
                    dest.writeInt(1)
                    it.writeToParcel(dest, 0)
                } else {
                    dest.writeInt(0)
                }
            }
        } else {
            dest.writeInt(0)
        }

        // The write order here is still being matched by the Parcel constructor.
        // expSalDenomination sits between experience and skills in both.
        dest.writeString(expSalDenomination)

        if (skills != null) {
            dest.writeInt(1)
            dest.writeInt(skills.size)
            skills.forEach {
                if (it != null) {
                    dest.writeInt(1)
                    it.writeToParcel(dest, 0)
                } else {
                    dest.writeInt(0)
                }
            }
        } else {
            dest.writeInt(0)
        }

        if (application != null) {
            dest.writeInt(1)
            application.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }

        dest.writeString(phone)

        // A null Long writes only the 0 flag, which is why the reader must check the flag before
        // calling readLong. For example, 42 is written as 1 then 42.
        if (customerId != null) {
            dest.writeInt(1)
            dest.writeLong(customerId)
        } else {
            dest.writeInt(0)
        }

        dest.writeString(name)

        if (countryCityDetail != null) {
            dest.writeInt(1)
            countryCityDetail.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }

        // These four strings must stay in this order, because the constructor reads four
        // consecutive strings at the same point.
        dest.writeString(salutation)
        dest.writeString(id)
        dest.writeString(email)
        dest.writeString(status)

        // noticePeriod is written as an int, while the three salary fields that follow are written
        // as longs. The reader uses readInt and readLong to match.
        if (noticePeriod != null) {
            dest.writeInt(1)
            dest.writeInt(noticePeriod)
        } else {
            dest.writeInt(0)
        }

        if (currentSalary != null) {
            dest.writeInt(1)
            dest.writeLong(currentSalary)
        } else {
            dest.writeInt(0)
        }

        if (expectedSalaryFrom != null) {
            dest.writeInt(1)
            dest.writeLong(expectedSalaryFrom)
        } else {
            dest.writeInt(0)
        }

        if (expectedSalaryTo != null) {
            dest.writeInt(1)
            dest.writeLong(expectedSalaryTo)
        } else {
            dest.writeInt(0)
        }

        dest.writeString(reasonForChange)
        dest.writeString(linkedInUrl)
        dest.writeString(scheduleId)

        // attributes sits after the three strings reasonForChange, linkedInUrl and scheduleId,
        // just as it does in the constructor.
        if (attributes != null) {
            dest.writeInt(1)
            attributes.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }

        if (showScoreButton != null) {
            dest.writeInt(1)
            // A nullable Boolean takes one of three shapes: null is written as 0, true as 1 then
            // 1, and false as 1 then 0.
            dest.writeInt(if (showScoreButton) 1 else 0)
        } else {
            dest.writeInt(0)
        }

        if (showTestScoreButton != null) {
            dest.writeInt(1)
            dest.writeInt(if (showTestScoreButton) 1 else 0)
        } else {
            dest.writeInt(0)
        }

        if (offerLetterAvailable != null) {
            dest.writeInt(1)
            // offerLetterAvailable is a var, so Kotlin cannot smart-cast it after the null check.
            // The !! reads the property again as non-null.
            dest.writeInt(if (offerLetterAvailable!!) 1 else 0)
        } else {
            dest.writeInt(0)
        }

        // testScheduleId is a plain string between the offer flag and the metadata object. It has
        // no presence flag.
        dest.writeString(testScheduleId)

        if (testScheduleMetaData != null) {
            dest.writeInt(1)
            // testScheduleMetaData is also a var, so !! is needed here for the same reason as
            // offerLetterAvailable.
            testScheduleMetaData!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }

        dest.writeString(testStatus)

        if (scheduledRound != null) {
            dest.writeInt(1)
            // scheduledRound is the last field written. Anything appended later has to be added at
            // the end of the constructor's read sequence as well.
            scheduledRound!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }
}
