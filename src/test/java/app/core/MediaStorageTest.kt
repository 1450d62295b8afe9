package app.core

import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.OutputStream

@RunWith(RobolectricTestRunner::class)
class MediaStorageTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Media lives under a fixed folder inside the app's external files directory.
     */
    private val root = app.getExternalFilesDir(null)!!.absolutePath + "/Ralsavia/"

    @Test
    fun mediaPathsLieInTheAppFolderAndTheNewestIsFound() {
        // With external storage not yet reported mounted, the root lies under the internal files
        // directory.
        assertEquals(app.filesDir.absolutePath + "/Ralsavia/", MediaStorage.getRootDirectory())
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val photo = MediaStorage.newPhotoPath()
        assertTrue(photo.startsWith(root + "snapshot/photo/") && photo.endsWith(".jpg"))
        // Asking for a photo path also creates its folder.
        assertTrue(File(root + "snapshot/photo/").isDirectory)
        val recording = MediaStorage.newVideoPath()
        // Recordings are written to the cache folder first and then moved to the video folder
        // under the same name.
        assertTrue(recording.startsWith(root + "snapshot/cache/") && recording.endsWith(".mp4"))
        assertEquals(root + "snapshot/video/" + File(recording).name, MediaStorage.cacheToVideoPath(recording))
        // With no media at all there is no latest photo.
        assertNull(PhotoFinder.findLatestPhoto())

        File(MediaStorage.getSnapshotPhotoDir(), "20240102080000000.jpg").writeText("p")
        // The text file has the newest name but is ignored, since only photos and videos count.
        File(MediaStorage.getSnapshotPhotoDir(), "20240301080000000.txt").writeText("t")
        File(MediaStorage.getSnapshotVideoDir(), "20240101080000000.mp4").writeText("v")
        // The video was written after the photo yet loses, so the order comes from the file name,
        // not the file time.
        assertEquals(MediaStorage.getSnapshotPhotoDir() + "20240102080000000.jpg", PhotoFinder.findLatestPhoto())
        File(MediaStorage.getSnapshotVideoDir(), "20240103080000000.mp4").writeText("v")
        assertEquals(MediaStorage.getSnapshotVideoDir() + "20240103080000000.mp4", PhotoFinder.findLatestPhoto())
    }

    @Test
    fun albumCopyPublishesTheFileUnderTheAppLabel() {
        val photo = File(MediaStorage.newPhotoPath()).apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val resolver = shadowOf(app.contentResolver)
        val copied = ByteArrayOutputStream()
        // The shadow resolver gives the first inserted row id 1, so the copy lands in this stream.
        resolver.registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), copied)

        assertTrue(MediaSaver.saveImage(app, photo.path))
        assertArrayEquals(byteArrayOf(1, 2, 3), copied.toByteArray())
        val row = resolver.insertStatements.single().contentValues
        assertEquals("DCIM/Thermal Camera", row.getAsString("relative_path"))
        assertEquals("image/jpeg", row.getAsString("mime_type"))
        // The item is inserted pending and only made visible once the bytes are written.
        assertEquals(0, resolver.updateStatements.single().contentValues.getAsInteger("is_pending"))
        // A missing source file gives false.
        assertFalse(MediaSaver.saveImage(app, photo.path + ".missing"))
    }

    @Test
    fun failedAlbumCopyLeavesNoItem() {
        val video = File(MediaStorage.getSnapshotVideoDir(), "clip.mp4").apply { writeBytes(byteArrayOf(9)) }
        val resolver = shadowOf(app.contentResolver)
        resolver.registerOutputStream(Uri.parse("${MediaStore.Video.Media.EXTERNAL_CONTENT_URI}/1"),
            object : OutputStream() {
                override fun write(b: Int) = throw IOException("disk full")
            })

        // A write that throws leaves the inserted item still pending, so it is deleted rather than
        // published.
        assertFalse(MediaSaver.saveVideo(app, video.path))
        assertEquals("video/mp4", resolver.insertStatements.single().contentValues.getAsString("mime_type"))
        assertTrue(resolver.updateStatements.isEmpty())
        assertEquals("${MediaStore.Video.Media.EXTERNAL_CONTENT_URI}/1", resolver.deletedUris.single().toString())
    }

    @Test
    fun freeSpaceThresholdsAre200And800MiB() {
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // 4096-byte blocks, so 256 blocks per MiB: 200 MiB is 51,200 blocks.
        val blocksPerMiB = 1024 * 1024 / 4096
        // One block short of 200 MiB is not enough.
        ShadowStatFs.registerStats(downloads, 1_000_000, 200 * blocksPerMiB - 1, 200 * blocksPerMiB - 1)
        assertFalse(StorageUtils.hasEnoughSpace())
        ShadowStatFs.registerStats(downloads, 1_000_000, 200 * blocksPerMiB, 200 * blocksPerMiB)
        assertTrue(StorageUtils.hasEnoughSpace())
        // 200 MiB is enough to save but below the 800 MiB of "large" space.
        assertFalse(StorageUtils.hasLargeSpace())
        ShadowStatFs.registerStats(downloads, 1_000_000, 800 * blocksPerMiB, 800 * blocksPerMiB)
        assertTrue(StorageUtils.hasLargeSpace())
    }
}
