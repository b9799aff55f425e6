/*
 * Supports picking team users in four ways. It filters a given list locally as the user types,
 * runs a server search driven by an EditText, runs a direct paged server search, and flags entries
 * already chosen. Both text-driven methods start from SearchObservables.editTextChanges.
 * filterLocalUsers maps each new query onto one shared results list. searchUsers waits 500 ms of
 * quiet and then switches to the repository search, so a newer query drops the older request.
 * selectedUsers keeps the selection across searches, and markSelected copies it onto each fresh
 * list.
 */
package com.elvavel.app.features.teamHum.viewmodel

import android.widget.EditText
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.SearchObservables as RxSearchObservable
import com.elvavel.app.features.teamHum.repository.TeamHumRepository
import com.elvavel.app.features.teamHum.model.TeamHumSearchUserResponse
import com.elvavel.app.features.teamHum.model.UserSearchContent
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class UserSearchViewModel(private val teamHumRepository: TeamHumRepository) : ViewModel() {
    /**
     * A single list reused for every local query: it is cleared and refilled on each emission, so
     * all emissions hand out this same instance.
     */
    private var results : MutableList<UserSearchContent?>? = ArrayList()
    /**
     * The ViewModel's own set, not a copy, so changes made by callers alter the selection.
     * Insertion order is kept.
     */
    val selectedUsers = LinkedHashSet<UserSearchContent?>()

    fun filterLocalUsers(users : MutableList<UserSearchContent?>?, text: EditText?, clearListData: RxSearchObservable.ClearListDataCallback) : Observable<MutableList<UserSearchContent?>>{
        return RxSearchObservable.editTextChanges(text, clearListData)
            .distinctUntilChanged()
            .switchMap { query ->

                results?.clear()
                // A null or empty source list emits the just-cleared, empty results.
                if(users.isNullOrEmpty()) {
                    return@switchMap Observable.just(results)
                }

                users.forEach {
                    // Skips null entries and entries already added, so duplicates appear once. For
                    // users [Ann, Ann, Bob] and query "an", the result is [Ann].
                    if(results?.contains(it) == false && it != null) {
                        // Case-insensitive substring match; a user with a null name never matches.
                        if (it.name?.contains(query,true) == true){
                            results?.add(it)
                        }
                    }
                }

                return@switchMap Observable.just(results)
            }
    }

    /**
     * Page is fixed at 0, so this stream only ever fetches the first page; later pages come
     * through searchUsersOnServer. Because of observeOn, the switchMap body and the repository
     * call run on the io scheduler.
     */
    fun searchUsers(companyId: Long, teamId : Long, text: EditText?, clearListData: RxSearchObservable.ClearListDataCallback) : Observable<TeamHumSearchUserResponse> {
        return RxSearchObservable.editTextChanges(text, clearListData)
            .debounce(500, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.io())
            .switchMap { s -> teamHumRepository.searchUsers(companyId, teamId, 0, s) }
    }

    /**
     * The repository takes page before query, the reverse of this method's parameter order.
     */
    fun searchUsersOnServer(companyId: Long, teamId : Long, query : String, page : Int) : Observable<TeamHumSearchUserResponse> {
            return teamHumRepository.searchUsers(companyId, teamId, page, query)
    }

    // Flags the entries of the list that are already in the selected set.
    fun markSelected(list: MutableList<UserSearchContent?>?) {
        // First pass: collect indices of entries equal to a member of selectedUsers, which depends
        // on UserSearchContent's equals and hashCode. A null list gives size 0 and nothing
        // changes.
        val tobeRemoved = ArrayList<Int>()
        val size = list?.size ?: 0
        for (i in 0 until size){
            if(selectedUsers.contains(list?.get(i))){
                tobeRemoved.add(i)
            }
        }

        val iterator: Iterator<Int?> = tobeRemoved.iterator()
        while (iterator.hasNext()) {
            val item: Int? = iterator.next()
            // The index is never null because it came from the loop above; a null element at that
            // index is skipped by the safe call.
            list?.get(item!!)?.apply {
                this.selected = true
            }
        }
    }
}
