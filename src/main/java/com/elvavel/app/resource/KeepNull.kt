/*
 * Marks fields whose null values NullFieldAdapterFactory still writes.
 */
package com.elvavel.app.resource

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class KeepNull
