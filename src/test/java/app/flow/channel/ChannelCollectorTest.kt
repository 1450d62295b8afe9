/*
 * Checks that ChannelCollector, used as a flow collector, sends each emitted value into its
 * channel in emission order.
 */
package app.flow.channel

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.toList
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class ChannelCollectorTest {
    @Test
    fun deliversEachValueIntoTheChannel() = runBlocking {
        // Unlimited capacity, so no send suspends while the flow is collected in one coroutine.
        val channel = Channel<Int>(Channel.UNLIMITED)
        flowOf(1, 2, 3).collect(ChannelCollector(channel))
        // Closing the channel is what lets toList finish.
        channel.close()
        assertEquals(listOf(1, 2, 3), channel.toList())
    }
}
