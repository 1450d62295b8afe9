/*
 * Wraps a lambda as a LiveData Observer that passes each value to it. Equality and hashing go
 * through the wrapped function, so two adapters around the same function compare equal.
 */
package com.alvalix.usb.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class PreviewActivityObserverAdapter(val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode() = getFunctionDelegate().hashCode()
    override fun getFunctionDelegate() = function
}
