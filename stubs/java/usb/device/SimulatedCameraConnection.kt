package usb.device

import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers

/**
 * Stand-in for the USB host stack under Robolectric: a shadow of UsbDeviceConnection that carries
 * control and bulk transfers to the [SimulatedCamera] plugged in as the connection's device
 * (Robolectric's own shadow only pipes written bytes and cannot answer a bulk read).
 * Registered for every test in src/test/resources/robolectric.properties (`shadows=`).
 */
@Implements(UsbDeviceConnection::class)
class SimulatedCameraConnection {

    @RealObject
    private lateinit var connection: UsbDeviceConnection

    private val camera: SimulatedCamera?
        get() = SimulatedCamera.of(ReflectionHelpers.getField<UsbDevice>(connection, "mDevice"))

    @Implementation
    protected fun getRawDescriptors(): ByteArray? = camera?.descriptors

    @Implementation
    protected fun claimInterface(usbInterface: UsbInterface, force: Boolean): Boolean = camera?.attached == true

    /**
     * Index and timeout are ignored here, unlike the real connection, which sends index to the
     * device and waits at most timeout milliseconds.
     */
    @Implementation
    protected fun controlTransfer(requestType: Int, request: Int, value: Int, index: Int, buffer: ByteArray?,
                                  length: Int, timeout: Int): Int =
        camera?.control(requestType, request, value, buffer, length) ?: -1

    @Implementation
    protected fun bulkTransfer(endpoint: UsbEndpoint, buffer: ByteArray, length: Int, timeout: Int): Int =
        bulkTransfer(endpoint, buffer, 0, length, timeout)

    @Implementation
    protected fun bulkTransfer(endpoint: UsbEndpoint, buffer: ByteArray, offset: Int, length: Int, timeout: Int): Int {
        val camera = camera ?: return -1
        return if (endpoint.direction == UsbConstants.USB_DIR_OUT) camera.receive(buffer, offset, length)
        else camera.send(buffer, offset, length)
    }
}
