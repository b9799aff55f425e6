/*
 * Declares an empty interface whose simple name serves as SocketManager's log tag.
 */
package com.elvavel.app.socket.api

interface SocketProvider {

}
