/*
 * Drives the media manager screen under Robolectric. Tests write photo and video files into the
 * MediaStorage folders, start FileManageActivity, and inspect the image and video
 * LocalMediaFragment pages, the bottom action popup, and the viewer and player activities the grid
 * launches. File work finishes on the main looper some time later, so waitFor polls a condition
 * while advancing the looper, and idle flushes work that is already queued. Free space is faked
 * with ShadowStatFs on the Downloads folder before every test. Each activity controller built is
 * recorded, so the @After hook can destroy leftover screens in reverse order.
 */
package app.filemanage

import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ralsavia.file.FileManageActivity
import com.ralsavia.file.FileManageVideo
import com.ralsavia.file.ImageListActivity
import com.ralsavia.file.R
import com.ralsavia.file.VideoPlayActivity
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import dialog.DialogHelper
import app.core.MediaStorage
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MediaManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Every controller a test opens, kept so closeScreens can take it down.
     */
    private val controllers = ArrayList<ActivityController<*>>()
    private val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

    @Before
    fun freeSpace() {
        // 1,000,000 total blocks with 500,000 free and available, so saving has room unless a test
        // registers zero free blocks instead.
        ShadowStatFs.registerStats(downloads, 1_000_000, 500_000, 500_000)
    }

    /** Destroyed screens leave the event bus, so no page of one test hears another's events. */
    @After
    fun closeScreens() {
        // Reversed, so screens opened later, such as a viewer, close before the manager beneath
        // them. The isDestroyed check skips controllers a test has already destroyed itself.
        controllers.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
    }

    /**
     * The three bytes are what the save test expects to find in the album copy.
     */
    private fun photo(name: String) = File(MediaStorage.getSnapshotPhotoDir(), name).apply { writeBytes(byteArrayOf(1, 2, 3)) }

    /**
     * The activity must host exactly one fragment, or single() throws. Idling lets the posted page
     * setup and loading run.
     */
    private fun openManager(): FileManageFragment {
        val controller = Robolectric.buildActivity(FileManageActivity::class.java).setup()
        controllers.add(controller)
        idle()
        return controller.get().supportFragmentManager.fragments.single() as FileManageFragment
    }

    /**
     * Pages are child fragments told apart by their MEDIA_TYPE argument; single fails if no page,
     * or more than one, has the type.
     */
    private fun page(manager: FileManageFragment, type: Int) = manager.childFragmentManager.fragments
        .filterIsInstance<LocalMediaFragment>().single { it.requireArguments().getInt("MEDIA_TYPE") == type }

    private fun grid(page: LocalMediaFragment) = page.requireView().findViewById<RecyclerView>(R.id.rv_content)

    private fun items(page: LocalMediaFragment) = (grid(page).adapter as MediaGridAdapter).items

    /**
     * Measuring and laying out the grid at 1080x1920 makes it create and bind view holders, so the
     * lookup by position finds a view. Positions count date headers too, so position 1 is the
     * first file under the first header.
     */
    private fun item(page: LocalMediaFragment, position: Int, id: Int): View {
        grid(page).measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid(page).layout(0, 0, 1080, 1920)
        return grid(page).findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)
    }

    /**
     * The action bar is a PopupWindow, which the application shadow records as its latest popup.
     */
    private fun bottomBar() = shadowOf(app).latestPopupWindow.contentView

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** File work runs on the IO dispatcher and comes back to the main looper. */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    /** ToastUtils shows its text in its own view and keeps one toast for the whole process. */
    private fun toastText() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_tip).text.toString()

    /**
     * Presses OK on the latest dialog, which is the confirmation that delete asks for.
     */
    private fun confirmDialog() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()

    @Test
    fun gridListsPhotosNewestFirstUnderTheirDateAndAnEmptyFolderShowsItsText() {
        val dir = MediaStorage.getSnapshotPhotoDir()
        photo("20240101090000000.jpg")
        photo("20240102121212000.jpg")
        photo("20240102080000000.jpg")
        // Not a photo extension, so this file must not appear in the grid.
        File(dir, "20240103080000000.txt").writeText("not a photo")

        val manager = openManager()

        val photos = page(manager, MediaHelper.getImageType())
        // Each day header is followed by that day's files, newest first, and days come newest
        // first. Items are header strings and full paths mixed in one list, and the .txt file is
        // absent.
        assertEquals(listOf("2024-01-02", dir + "20240102121212000.jpg", dir + "20240102080000000.jpg",
            "2024-01-01", dir + "20240101090000000.jpg"), items(photos))
        assertEquals(View.GONE, photos.requireView().findViewById<View>(R.id.rl_empty).visibility)
        val videos = page(manager, MediaHelper.getVideoType()).requireView()
        assertEquals(View.VISIBLE, videos.findViewById<View>(R.id.rl_empty).visibility)
        // The empty video page shows the no-recording text.
        assertEquals(app.getString(R.string.no_recording), videos.findViewById<TextView>(R.id.tv_empty_status).text)
        // Hosted by FileManageActivity, the back area shows.
        assertEquals(View.VISIBLE, manager.requireView().findViewById<View>(R.id.ll_title_left).visibility)
    }

    @Test
    fun selectAllThenDeleteRemovesTheFilesAndTheGridReloads() {
        photo("20240101090000000.jpg")
        photo("20240102080000000.jpg")
        val manager = openManager()
        val root = manager.requireView()

        root.findViewById<View>(R.id.iv_edit).performClick()
        idle()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.ll_top_selected).visibility)
        // Delete stays disabled while nothing is selected.
        assertFalse(bottomBar().findViewById<View>(R.id.iv_delete).isEnabled)
        root.findViewById<View>(R.id.tv_selected_all).performClick()
        idle()
        // The title appends the selection count in parentheses, so two photos selected gives
        // "(2)".
        assertEquals(app.getString(R.string.local_file_select_count) + "(2)",
            root.findViewById<TextView>(R.id.tv_selected_title).text.toString())
        // With everything selected, the select-all button turns into unselect-all.
        assertEquals(app.getString(R.string.device_module_unselect_all), root.findViewById<TextView>(R.id.tv_selected_all).text)
        assertTrue(bottomBar().findViewById<View>(R.id.iv_delete).isEnabled)

        // Deleting needs no free space, only the confirmation.
        ShadowStatFs.registerStats(downloads, 1_000_000, 0, 0)
        bottomBar().findViewById<View>(R.id.iv_delete).performClick()
        confirmDialog()

        val photos = page(manager, MediaHelper.getImageType())
        // Deletion completes off the main thread, so the test polls until the grid has reloaded
        // empty.
        waitFor { items(photos).isEmpty() }
        assertEquals(0, File(MediaStorage.getSnapshotPhotoDir()).listFiles()!!.size)
        assertEquals(View.VISIBLE, photos.requireView().findViewById<View>(R.id.rl_empty).visibility)
        // Finishing the delete also leaves selection mode.
        assertEquals(View.GONE, root.findViewById<View>(R.id.ll_top_selected).visibility)
    }

    @Test
    fun saveCopiesTheSelectedPhotoToTheAlbumOnlyWithFreeSpace() {
        val file = photo("20240102080000000.jpg")
        val copied = ByteArrayOutputStream()
        // The copy is expected to go to the first inserted image row; whatever is written there
        // lands in copied.
        shadowOf(app.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), copied)
        val manager = openManager()
        val root = manager.requireView()
        root.findViewById<View>(R.id.iv_edit).performClick()
        idle()
        // Position 1 is the only photo, just below its date header at 0.
        item(page(manager, MediaHelper.getImageType()), 1, R.id.view_selected).performClick()
        idle()
        assertEquals(app.getString(R.string.local_file_select_count) + "(1)",
            root.findViewById<TextView>(R.id.tv_selected_title).text.toString())

        // Zero free blocks: save must refuse with the storage-full toast and copy no bytes.
        ShadowStatFs.registerStats(downloads, 1_000_000, 0, 0)
        bottomBar().findViewById<View>(R.id.iv_download).performClick()
        idle()
        assertEquals(app.getString(R.string.common_msg_sdcard_full), toastText())
        assertEquals(0, copied.size())

        ShadowStatFs.registerStats(downloads, 1_000_000, 500_000, 500_000)
        bottomBar().findViewById<View>(R.id.iv_download).performClick()
        // Leaving selection mode marks the end of the copy.
        waitFor { root.findViewById<View>(R.id.ll_top_selected).visibility == View.GONE }
        assertArrayEquals(file.readBytes(), copied.toByteArray())
        assertEquals(app.getString(R.string.has_save_to_album), toastText())
        // Saving copies and keeps the original file.
        assertTrue(file.exists())
    }

    @Test
    fun shareSendsTheSelectedVideosThroughTheFileProvider() {
        val dir = MediaStorage.getSnapshotVideoDir()
        File(dir, "20240103080000000.mp4").writeBytes(byteArrayOf(0))
        File(dir, "20240103090000000.mp4").writeBytes(byteArrayOf(0))
        val manager = openManager()
        // Switches to the video page so that edit and select-all act on videos.
        manager.selectTab(MediaHelper.getVideoType())
        manager.requireView().findViewById<View>(R.id.iv_edit).performClick()
        idle()
        manager.requireView().findViewById<View>(R.id.tv_selected_all).performClick()
        idle()
        bottomBar().findViewById<View>(R.id.iv_share).performClick()

        // The started activity is a chooser; the actual send intent is inside its EXTRA_INTENT.
        val send = shadowOf(manager.requireActivity()).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        assertEquals("video/*", send.type)
        // Newest first, like the grid. Each path under the snapshot video folder is turned into a
        // file-provider content URI.
        assertEquals(listOf("content://com.ralsavia.sight.provider/ralsavia/snapshot/video/20240103090000000.mp4",
            "content://com.ralsavia.sight.provider/ralsavia/snapshot/video/20240103080000000.mp4"),
            send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.map { it.toString() })
    }

    @Test
    fun aPictureOpensInTheViewerWhichDeletesAndClosesAfterTheLast() {
        val newer = photo("20240102080000000.jpg")
        val older = photo("20240101090000000.jpg")
        val manager = openManager()
        // Position 3 is the older photo: header, newer photo, header, older photo.
        item(page(manager, MediaHelper.getImageType()), 3, R.id.iv_photo).performClick()

        val intent = shadowOf(manager.requireActivity()).nextStartedActivity
        assertEquals(ImageListActivity::class.java.name, intent.component!!.className)
        // Index 1 is the older photo's place in the paths list, which holds files only and no
        // headers.
        assertEquals(1, intent.getIntExtra("index", -1))
        assertEquals(listOf(newer.path, older.path), intent.getStringArrayListExtra("paths"))

        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        // An accelerometer has to exist for the viewer to register a sensor listener.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        val controller = Robolectric.buildActivity(ImageListActivity::class.java, intent).setup()
        controllers.add(controller)
        val viewer = controller.get()
        assertEquals(1, sensors.getListeners().size)    // the viewer turns with the device
        val pager = viewer.findViewById<ViewPager>(R.id.jvp_main)
        assertEquals(2, pager.adapter!!.count)
        // The pager opens on the index passed in the intent.
        assertEquals(1, pager.currentItem)

        viewer.findViewById<View>(R.id.iv_detail).performClick()
        val rows = DialogHelper.dialog!!.findViewById<ViewGroup>(R.id.ll_info_rows)
        // Row 0 shows the file name without its extension, and row 3 shows the name's timestamp
        // formatted as date and time.
        assertEquals("20240101090000", rows.getChildAt(0).findViewById<TextView>(R.id.tv_info_value).text)
        assertEquals("2024-01-01 09:00:00", rows.getChildAt(3).findViewById<TextView>(R.id.tv_info_value).text)
        // DialogHelper keeps the dialog in a static field, so it is dismissed here.
        DialogHelper.dialog!!.dismiss()

        viewer.findViewById<View>(R.id.iv_delete).performClick()
        confirmDialog()
        // Deleting the shown photo shrinks the pager to one page and moves it to the one left, at
        // 0.
        waitFor { pager.adapter!!.count == 1 }
        assertFalse(older.exists())
        assertEquals(0, pager.currentItem)

        viewer.findViewById<View>(R.id.iv_delete).performClick()
        confirmDialog()
        // Deleting the last photo finishes the viewer.
        waitFor { viewer.isFinishing }
        assertFalse(newer.exists())
        controller.pause().stop().destroy()
        // Destroying the viewer unregisters its sensor listener.
        assertTrue(sensors.getListeners().isEmpty())
    }

    @Test
    fun aVideoOpensInVideoPlayActivityWhichPlaysIt() {
        val video = File(MediaStorage.getSnapshotVideoDir(), "20240103080000000.mp4").apply { writeBytes(byteArrayOf(0)) }
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "video/mp4")
        // 125900 ms is 125.9 s, which the player shows as "02:05", with the fractional second
        // dropped.
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "125900")
        // The player shadow gets the same 125900 ms length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.path), ShadowMediaPlayer.MediaInfo(125900, 0))
        val manager = openManager()
        item(page(manager, MediaHelper.getVideoType()), 1, R.id.iv_photo).performClick()

        val intent = shadowOf(manager.requireActivity()).nextStartedActivity
        assertEquals(VideoPlayActivity::class.java.name, intent.component!!.className)
        assertEquals(video.path, intent.getStringExtra("path"))

        val controller = Robolectric.buildActivity(VideoPlayActivity::class.java, intent).setup()
        controllers.add(controller)
        val player = controller.get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as FileManageVideo
        assertEquals("02:05", player.findViewById<TextView>(R.id.total).text)
        idle()
        // Playback starts once the looper has run the posted prepare and start.
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, player.currentState)
        // The first drawn frame hides the cover, on the main thread.
        player.onSurfaceUpdated(null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(View.INVISIBLE, player.findViewById<View>(R.id.thumb).visibility)

        // At the end the player is back at its start, showing the length from the file.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(130))
        assertEquals(GSYVideoPlayer.CURRENT_STATE_NORMAL, player.currentState)
        assertEquals("00:00", player.findViewById<TextView>(R.id.current).text)
        assertEquals("02:05", player.findViewById<TextView>(R.id.total).text)
    }

    @Test
    fun aVideoThatCannotBeReadStillOpensThePlayer() {
        val video = File(MediaStorage.getSnapshotVideoDir(), "20240104080000000.mp4").apply { writeBytes(byteArrayOf(0)) }
        // Reading metadata throws for this path, so no length is known, yet the player must still
        // open and show "00:00".
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(video.path), IllegalArgumentException("unreadable"))
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.path), ShadowMediaPlayer.MediaInfo(0, 0))
        val intent = Intent(app, VideoPlayActivity::class.java).putExtra("path", video.path)
        val controller = Robolectric.buildActivity(VideoPlayActivity::class.java, intent).setup()
        controllers.add(controller)
        val player = controller.get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as FileManageVideo
        assertEquals("00:00", player.findViewById<TextView>(R.id.total).text)
    }
}
