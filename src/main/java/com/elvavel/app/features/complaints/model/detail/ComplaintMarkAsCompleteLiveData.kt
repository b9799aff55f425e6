/*
 * Pairs a complaint id with a status string and defines equality on those two fields.
 */
package com.elvavel.app.features.complaints.model.detail

data class ComplaintMarkAsCompleteLiveData(var complaintId: Long, var status: String) {

    // Equal only to instances of exactly this class, not subclasses
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ComplaintMarkAsCompleteLiveData

        if (complaintId != other.complaintId) return false
        if (status != other.status) return false

        return true
    }

    /**
     * Mixes the id hash with the status hash using 31, so equal instances hash alike; changing
     * either var changes the hash.
     */
    override fun hashCode(): Int {
        var result = complaintId.hashCode()
        result = 31 * result + status.hashCode()
        return result
    }
}
