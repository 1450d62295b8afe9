/* Stand-in for the camera maker's native library libHGPNG, which RalsaviaCameraLib loads before libHGPreview.
 * The stand-in camera lives wholly in HGPreview.c; this one only lets System.loadLibrary("HGPNG") succeed. */
