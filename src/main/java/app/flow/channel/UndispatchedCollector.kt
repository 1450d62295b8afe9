/*
 * Emits each value downstream inside a fixed context, switching without dispatch so the current
 * thread runs it. The file-level suppression allows the calls to internal kotlinx.coroutines
 * helpers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow.channel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.withContextUndispatched
import kotlinx.coroutines.internal.threadContextElements
import kotlin.coroutines.CoroutineContext

/**
 * 在指定 context 中以 undispatched 方式把每个值转发给下游 collector。
 */
private class UndispatchedCollector<T>(
    collector: FlowCollector<T>,
    private val context: CoroutineContext,
) : FlowCollector<T> {
    /**
     * Thread-context elements are computed once here and reused by every emit.
     */
    private val threadContext = threadContextElements(context)
    private val collectBlock: suspend (T) -> Unit = { value -> collector.emit(value) }
    override suspend fun emit(value: T) = withContextUndispatched(context, value, threadContext, collectBlock)
}
