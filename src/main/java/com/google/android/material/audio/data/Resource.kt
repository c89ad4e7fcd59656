/*
 * Covariance in T lets the data-less Loading and Error, typed Resource<Nothing>, stand in for any
 * Resource<T>.
 */
package com.google.android.material.audio.data

/**
 * State of a load that a screen observes: Loading while it runs, then Success with the data or Error.
 */
sealed class Resource<out T> {
    data class Success<out T>(val data: T) : Resource<T>()
    data class Loading(val state: Boolean) : Resource<Nothing>()
    data class Error(val message: String?) : Resource<Nothing>()
}
