/*
 * Sends each emitted flow value into a channel, so emit suspends whenever send suspends.
 */
package app.flow.channel

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector

/**
 * 适配器：FlowCollector -> channel，把收到的每个值发送到 channel。
 */
class ChannelCollector<T>(private val channel: SendChannel<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        channel.send(value)
    }
}
