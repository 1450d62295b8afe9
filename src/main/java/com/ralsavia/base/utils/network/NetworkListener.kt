/*
 * Marker interface with no members, taken by NetworkStateCallback.addListener.
 */
package com.ralsavia.base.utils.network

interface NetworkListener
