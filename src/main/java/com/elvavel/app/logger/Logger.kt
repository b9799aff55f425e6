/*
 * Marker interface with no members, shared by the three logger classes.
 */
package com.elvavel.app.logger

interface Logger
