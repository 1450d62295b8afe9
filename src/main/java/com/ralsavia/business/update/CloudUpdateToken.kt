package com.ralsavia.business.update

/** The cloud's answer to the token request; the token signs the version query. */
data class CloudUpdateToken(val appAccessToken: String = "")
