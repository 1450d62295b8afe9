package com.ralsavia.business.update

import java.io.Serializable

/**
 * The cloud's answer to the version query: whether a newer firmware exists, its version, release
 * notes ([attention]), download address and MD5.
 */
data class UpdateProgramInfo(
    val md5: String = "",
    val version: String = "",
    val attention: String = "",
    val packageUrl: String = "",
    val hasNewVersion: Boolean = false,
) : Serializable
