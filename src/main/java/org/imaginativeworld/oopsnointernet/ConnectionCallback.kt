/*
 * Implementers receive one boolean that reports whether an active connection exists.
 */
package org.imaginativeworld.oopsnointernet

interface ConnectionCallback {
    fun hasActiveConnection(hasActiveConnection: Boolean)
}
