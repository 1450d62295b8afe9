/* Stand-in for the camera maker's native library libHGUSB, which RalsaviaCameraLib loads before libHGPreview.
 * The stand-in camera lives wholly in HGPreview.c; this one only lets System.loadLibrary("HGUSB") succeed. */
