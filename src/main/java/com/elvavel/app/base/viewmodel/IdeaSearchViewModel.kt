/*
 * Searches idea challenges as the user types in an AutoCompleteTextView and remembers the board
 * the user picked. Typing that no longer matches the picked board's title clears the selection, so
 * the picked board stays in step with the text.
 */
package com.elvavel.app.base.viewmodel

import android.widget.AutoCompleteTextView
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.SearchObservables
import com.elvavel.app.di.provider.IdeaRepository
import com.elvavel.app.features.ideate.idea.model.common.IdeaBoard
import com.elvavel.app.features.ideate.idea.model.getchallenge.GetChallengeResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class IdeaSearchViewModel(private val ideaRepository: IdeaRepository) : ViewModel() {

    /**
     * The chosen board. It stays set only while the search field's text equals its title.
     */
    private var ideaBoard: IdeaBoard? = null
    fun searchChallenges(
        page: Int,
        searchView: AutoCompleteTextView
    ): Observable<GetChallengeResponse> {
        return SearchObservables.autoCompleteTextChanges(searchView)
            .debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .switchMap {
                // This compares the field's current text, not the debounced value. For example,
                // with a board titled "Sales" chosen, typing "Sale" clears it.
                if (ideaBoard != null && ideaBoard?.title != searchView.text.toString()) {
                    ideaBoard = null
                }
                // With no distinctUntilChanged, the same text reaching here twice fetches the list
                // again.
                ideaRepository.getChallngeList(page, it)
            }
    }

    fun getIdeaBoard(): IdeaBoard? {
        return ideaBoard
    }

    fun setIdeaBoard(ideaBoard: IdeaBoard?) {
        this.ideaBoard = ideaBoard
    }

    /**
     * A single lookup with no debounce and no change to ideaBoard.
     */
    fun getChallenges(
        page: Int, query: String
    ): Observable<GetChallengeResponse> {
        return ideaRepository.getChallngeList(
            page, query
        )
    }


}
