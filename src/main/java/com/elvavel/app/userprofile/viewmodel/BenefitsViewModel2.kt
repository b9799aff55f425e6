/*
 * Holds LiveData for salary, ESOPS, insurance detail and dependents, and passes salary, ESOPS and
 * insurance fetches straight to the repository without storing their results here. The dependents
 * list is changed in place by upsertDependent and removeDependent, which then post the same holder
 * to observers. formatAmounts turns a list of amounts into one display string.
 */
package com.elvavel.app.userprofile.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.features.userprofile.model.esops.EsopsInfoResponseObject
import com.elvavel.app.features.userprofile.model.insurance.DependentList
import com.elvavel.app.features.userprofile.model.insurance.InsuranceDetail
import com.elvavel.app.features.userprofile.model.insurance.InsuranceInfoValueItem
import com.elvavel.app.features.userprofile.model.salary.Fixed
import com.elvavel.app.features.userprofile.model.salary.SalaryInfoResponseObject
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.injection.repositories.UserProfileRepository
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale

class BenefitsViewModel2(
    private val repository: UserProfileRepository
) : ViewModel() {

    private var salaryInfo = MutableLiveData<SalaryInfoResponseObject>()
    private var esopsInfo = MutableLiveData<EsopsInfoResponseObject>()

    private var insuranceDetail = MutableLiveData<InsuranceDetail>()

    /** Dependents list for the UI. */
    private var dependents = MutableLiveData<DependentList>()

    /**
     * Each fetch returns whatever the repository returns for that employee; nothing here writes
     * the result into the matching LiveData field.
     */
    fun fetchSalaryInfo(employeeId: Long) = repository.getSalaryInfo(employeeId)
    fun fetchEsopsInfo(employeeId: Long) = repository.getEsopsInfo(employeeId)
    fun fetchInsuranceInfo(employeeId: Long) = repository.getInsuranceInfo(employeeId)

    // ---------- helpers ----------

    // Returns null for an empty list; null entries are skipped.
    fun formatAmounts(delimiter: CharSequence, list: List<Fixed?>?): String? {
        val builder = StringBuilder()
        if (UiExtensions.isNullOrEmpty(list)) return null
        val iterator = list?.iterator()
        if (iterator != null && iterator.hasNext()) {
            val first = iterator.next()
            if (first != null) {
                // Amounts are grouped the US way whatever the device locale; for example, [1200000
                // INR, 5000 INR] with ", " gives "1,200,000 INR, 5,000 INR".
                builder.append(NumberFormat.getNumberInstance(Locale.US).format(first.amount))
                builder.append(" ")
                builder.append(first.denomination)
            }
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next != null) {
                    // The delimiter goes in only after some text, so a null first entry leaves no
                    // leading delimiter; a list made only of null entries returns "" rather than
                    // null.
                    if (builder.isNotEmpty()) builder.append(delimiter)
                    builder.append(NumberFormat.getNumberInstance(Locale.US).format(next.amount))
                    builder.append(" ")
                    builder.append(next.denomination)
                }
            }
        }
        return builder.toString()
    }


    /**
     * These getters hand out the mutable holders themselves, so callers can set or observe values
     * directly.
     */
    fun getDependents() = dependents
    fun getEsops() = esopsInfo
    fun getInsurance() = insuranceDetail
    fun getSalary() = salaryInfo

    /**
     * Add/replace a dependent into the current dependents list (matched by id).
     * A null item leaves the list unchanged.
     */
    fun upsertDependent(item: InsuranceInfoValueItem?) {
        var list = dependents.value
        if (item != null) {
            // A linear scan by id that takes the first match; the result is -1 when the list is
            // missing, empty or has no match.
            val index = list.let { sourceList ->
                var i = -1
                val items = sourceList?.value
                if (items != null && !UiExtensions.isNullOrEmpty(items)) {
                    for (position in items.indices) {
                        if (item.id == items[position]?.id) {
                            i = position
                            break
                        }
                    }
                }
                i
            }
            if (index >= 0) {
                // Replaces in place inside the list the LiveData already holds, so no new list
                // object is made.
                list?.value?.set(index, item)
            }
            if (index < 0) {
                val currentList = list?.value
                if (currentList != null) {
                    currentList.add(item)
                } else {
                    // A new list is built only when there is no holder or its inner list is null.
                    list = DependentList(value = ArrayList())
                    list.value?.add(item)
                }
            }
        }
        // This posts even for a null item. postValue is applied later on the main thread, so a
        // read of dependents.value made straight after may still return the earlier object.
        dependents.postValue(list)
    }

    /** Remove a dependent by insuranceKeyId. Ignores nulls safely. */
    fun removeDependent(insuranceKeyId: Long) {
        val list = dependents.value
        var idx = -1
        val items = list?.value
        if (items != null && !UiExtensions.isNullOrEmpty(items)) {
            for (i in items.indices) {
                val entry = items[i]
                // Null entries are skipped, and the loop stops at the first entry whose id equals
                // insuranceKeyId.
                if (entry != null && entry.id == insuranceKeyId) {
                    idx = i
                    break
                }
            }
        }
        if (idx >= 0) {
            list?.value?.removeAt(idx)
        }
        // Re-posts the same holder even when nothing was removed, so observers are notified on
        // every call.
        dependents.postValue(dependents.value)
    }
}
