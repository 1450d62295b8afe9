package usb.model

/**
 * Defines the priority level of a data transmission request.
 */
enum class SendPriority {
    /**
     * Declaration order gives ordinal values, with HIGH at 0, DEFAULT at 1 and LOW at 2.
     */
    HIGH,

    DEFAULT,

    LOW
}
