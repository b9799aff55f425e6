package com.elvavel.app.base.viewmodel

/**
 * The tag picker's shared ViewModel. The filter screens and the tag fragments they host ask the
 * ViewModelProvider for it under this name and under HuddleTaskFilterViewModel, and must get the
 * one instance (selected tags, search text, loading state), so it is the same class.
 */
typealias TagViewModel = HuddleTaskFilterViewModel
