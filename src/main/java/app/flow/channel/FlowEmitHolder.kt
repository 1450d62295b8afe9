package app.flow.channel

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation

/**
 * FlowCollector.emit 的函数引用，转换为 Function3 以便按 (collector, value, continuation) 直接调用。
 */
val emitRef = FlowCollector<Any?>::emit as Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?>
