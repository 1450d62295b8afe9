/*
 * Lends a delegate continuation a substitute coroutine context and passes resumes straight through
 * to it. Debug stack walking gets no element from this wrapper and continues into the delegate.
 */
package app.flow.channel

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

/** 用指定 context 包装 delegate，并把 delegate 作为调用方栈帧暴露出来。 */
internal class ContextContinuation<T>(
    private val delegate: Continuation<T>,
    override val context: CoroutineContext,
) : Continuation<T>, CoroutineStackFrame {
    override fun resumeWith(result: Result<T>) = delegate.resumeWith(result)
    override val callerFrame get() = delegate as? CoroutineStackFrame
    override fun getStackTraceElement(): StackTraceElement? = null
}
