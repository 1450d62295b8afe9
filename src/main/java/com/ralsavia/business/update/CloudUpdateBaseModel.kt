package com.ralsavia.business.update

/** The envelope of every cloud answer. */
data class CloudUpdateBaseModel<T>(val data: T? = null)
