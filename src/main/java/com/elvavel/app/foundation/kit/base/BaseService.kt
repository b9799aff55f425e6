package com.elvavel.app.foundation.kit.base

/**
 * The base service AppDisplayHelper holds a field of. Nothing calls a member of it, so it declares
 * none.
 */
class BaseService
