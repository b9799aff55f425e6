package com.elvavel.app.listener

/**
 * The listener a list adapter holds for the item the user picks (CompanyListAdapter.selectionCallback).
 * No caller invokes a member of it, so it declares none.
 */
interface ItemSelectionListener<T>
