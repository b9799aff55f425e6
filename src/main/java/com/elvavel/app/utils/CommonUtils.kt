package com.elvavel.app.utils

/**
 * The shared helper AppDisplayHelper holds a field of. Nothing calls a member of it, so it declares
 * none.
 */
class CommonUtils
