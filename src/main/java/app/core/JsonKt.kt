/*
 * Serializes any value, null included, to JSON using a new Gson each call.
 */
package app.core

import com.google.gson.Gson

fun Any?.toJson(): String {
    return Gson().toJson(this)
}
