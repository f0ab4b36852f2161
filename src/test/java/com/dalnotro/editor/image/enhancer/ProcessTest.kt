/*
 * Runs a cropped photo through PreviewActivity, the network callbacks and the result screen
 * against a local AI photo server that AiServer starts before each test and stops after, so
 * requests can be counted by endpoint with AiServer.received. Results pass between screens as
 * intent extras and through PreviewHolder.bitmap. Setting the "aiphoto.url" system property sends
 * later requests to another base URL. The failure tests use it to reach the local server, a reply
 * server, a server that does not know the image, or no server at all.
 */
package com.dalnotro.editor.image.enhancer

import aiserver.AiPhotoServer
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.view.View
import app.ads.InterstitialAds
import app.callbacks.EnhanceResponseCallback
import app.callbacks.EnhanceViewModel
import app.callbacks.ImageViewModel
import app.callbacks.PhotoRequestCallback
import app.callbacks.PhotoResponseCallback
import app.callbacks.PhotoViewModel
import app.editor.PhotoSaver
import com.dalnotro.editor.image.enhancer.activity.BlurBgActivity
import com.dalnotro.editor.image.enhancer.activity.PreviewActivity
import com.dalnotro.editor.image.enhancer.activity.RemoveObjActivity
import com.dalnotro.editor.image.enhancer.activity.ResultActivity
import com.dalnotro.editor.image.enhancer.activity.SaveShareActivity
import com.dalnotro.editor.image.enhancer.model.AiphotoService
import com.dalnotro.editor.image.enhancer.model.GetImageRequest
import com.dalnotro.editor.image.enhancer.model.ImageResponse
import com.sun.net.httpserver.HttpServer
import common.PreviewHolder
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileNotFoundException
import java.net.InetSocketAddress
import java.net.URL
import java.time.Duration
import javax.imageio.ImageIO

/** Processing a photo (PreviewActivity and the AI photo server stand-in), the result screen and its save. */
@RunWith(RobolectricTestRunner::class)
class ProcessTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: AiPhotoServer

    @Before
    fun setUp() {
        // Creates the providers and the media store that the photo and save paths use, before any
        // screen starts.
        HostSetup.install()
        server = AiServer.start()
    }

    /**
     * Every reply server started by replying(), kept so tearDown can stop each one.
     */
    private val replyServers = ArrayList<HttpServer>()

    @After
    fun tearDown() {
        AiServer.stop(server)
        replyServers.forEach { it.stop(0) }
    }

    /** A server that answers every request with [json]; returns its base URL. */
    private fun replying(json: String): String {
        // Port 0 lets the system pick a free port, which is read back for the URL.
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Every path gets status 200 with the same JSON body, whatever was asked.
        s.createContext("/") { ex -> json.toByteArray().let { ex.sendResponseHeaders(200, it.size.toLong()); ex.responseBody.use { o -> o.write(it) } } }
        replyServers.add(s.apply { start() })
        return "http://127.0.0.1:${s.address.port}/photo/"
    }


    /** What the album hands on after the crop: the cropped file, its bitmap in PreviewHolder, path/size/feature. */
    private fun cropped(feature: String, imageUri: String? = null): Intent {
        // The preview reads the bitmap from PreviewHolder, and the result screen later shows that
        // same object as its before image; the 80 × 60 extras match the size the checks below
        // expect.
        val file = AiServer.photo(File(app.cacheDir, "crop_$feature.png"))
        PreviewHolder.bitmap = BitmapFactory.decodeFile(file.path)
        return Intent(app, PreviewActivity::class.java).putExtra("image_uri", imageUri ?: file.path)
            .putExtra("image_width", 80).putExtra("image_height", 60).putExtra("feature", feature)
    }

    private fun preview(intent: Intent): PreviewActivity = Robolectric.buildActivity(PreviewActivity::class.java, intent).setup().get()

    private fun download(preview: PreviewActivity): PreviewActivity {
        // The click adds the loading dialog through a fragment transaction; idling commits it so
        // isAdded can be checked.
        preview.downloadButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return preview
    }

    private fun processed(preview: PreviewActivity): Intent {
        // peek leaves the intent in place, so it is taken only once it exists; 100 ms steps let
        // the request's posted replies and delays run.
        Photos.idleUntil(100) { shadowOf(preview).peekNextStartedActivity() != null }
        return shadowOf(preview).nextStartedActivity
    }

    @Test
    fun downloadSendsThePhotoToTheFeatureAndOpensItsResult() {
        val titles = mapOf("enhance" to R.string.al_enhancer, "removebg" to R.string.removebg, "descratch" to R.string.descratch,
            "colorize" to R.string.colorize, "blurbg" to R.string.lens_blur, "brighten" to R.string.brighten, "dehaze" to R.string.dehaze)
        var lastResult = ""
        // mapOf keeps insertion order, so dehaze runs last and lastResult still holds the brighten
        // result's URL.
        for ((feature, title) in titles) {
            // the last one is an http image (the previous result): it goes as the url part
            val httpImage = feature == "dehaze"
            // takeIf gives null for every feature but dehaze, so only dehaze sends the previous
            // result's http address instead of the cropped file.
            val preview = download(preview(cropped(feature, lastResult.takeIf { httpImage })))
            assertEquals(app.getString(title), preview.titleView.text.toString())
            assertTrue(preview.loadingDialog.isAdded)
            val next = processed(preview)

            val sent = AiServer.received(server, "process").last()
            assertEquals(feature, sent["type"])
            assertEquals("2", sent["version"])
            // A local file goes as the "file" part, named after the file; an http image goes as
            // the "url" part with no file.
            assertEquals(if (httpImage) null else "crop_$feature.png", sent["file"])
            assertEquals(if (httpImage) lastResult else null, sent["url"])
            // Only blurbg continues to BlurBgActivity; every other feature goes to ResultActivity.
            assertEquals((if (feature == "blurbg") BlurBgActivity::class.java else ResultActivity::class.java).name,
                next.component!!.className)
            assertEquals(feature, next.getStringExtra("feature"))
            assertEquals(if (httpImage) lastResult else File(app.cacheDir, "crop_$feature.png").path, next.getStringExtra("image_before"))
            lastResult = next.getStringExtra("image_after")!!
            val after = ImageIO.read(URL(lastResult))
            assertEquals(80 to 60, next.getIntExtra("image_width", 0) to next.getIntExtra("image_height", 0))
            assertEquals(80 to 60, after.width to after.height)
            val before = ImageIO.read(File(app.cacheDir, "crop_$feature.png"))
            // All 4800 pixels of the 80 × 60 area are compared, so a result identical to its input
            // fails.
            assertFalse(before.getRGB(0, 0, 80, 60, null, 0, 80).contentEquals(after.getRGB(0, 0, 80, 60, null, 0, 80)))
            assertFalse(preview.loadingDialog.isAdded)
            assertTrue(preview.isFinishing)
        }
    }

    @Test
    fun theResultShowsBeforeAndAfterAndSaveStoresItAndOpensSaveShare() {
        val intent = processed(download(preview(cropped("enhance"))))
        InterstitialAds.currentFeature = "Enhancer"
        val result = Robolectric.buildActivity(ResultActivity::class.java, intent).setup().get()
        val slider = result.beforeAfterSlider
        // The after image is loaded over HTTP off the main thread.
        Photos.idleUntil(100) { slider.compareView.drawable is BitmapDrawable }
        assertEquals(80, (slider.compareView.drawable as BitmapDrawable).bitmap.width)
        // The before image is the very bitmap the crop left in PreviewHolder, not a copy.
        assertSame(PreviewHolder.bitmap, (slider.beforeView.drawable as BitmapDrawable).bitmap)

        // Save writes into Pictures/Aiphoto, starts SaveShareActivity with the file path, then
        // finishes the result screen.
        result.findViewById<View>(R.id.ivAiToolSave).performClick()
        Photos.idleUntil(100) { shadowOf(result).peekNextStartedActivity() != null }
        val share = shadowOf(result).nextStartedActivity
        assertEquals(SaveShareActivity::class.java.name, share.component!!.className)
        val saved = File(share.getStringExtra("finalimagepath")!!)
        assertEquals(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Aiphoto"), saved.parentFile)
        assertEquals(80, BitmapFactory.decodeFile(saved.path).width)
        assertTrue(result.isFinishing)
    }

    @Test
    fun downloadAgainAfterTheResultFailedToLoadSendsThePhotoAgain() {
        val preview = preview(cropped("enhance"))
        // A result is published by hand with its after URL where no server answers, so loading it
        // fails; the download that follows must still send the photo, and it is the only process
        // request the server saw.
        preview.viewModel.result.value = ImageResponse("1", "gone", closedPort + "gone.png", null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ResultActivity::class.java.name, processed(download(preview)).component!!.className)
        assertEquals(1, AiServer.received(server, "process").size)
    }

    /**
     * Every open of a media entry fails, so any save through the media store cannot write its
     * bytes.
     */
    class UnwritableMediaStore : host.MediaStoreProvider() {
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = throw FileNotFoundException(mode)
    }

    @Test
    fun aSaveIsFiledUnderAiphotoAndOneThatCannotBeWrittenGivesNullAndNoEntry() {
        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        // Cleared so the single Aiphoto category found below holds only this save.
        PhotoSaver.photoCategories.clear()
        val saved = PhotoSaver.saveBitmap(app, bitmap, "png", null)
        assertEquals(listOf(saved), PhotoSaver.photoCategories.single { it.name == "Aiphoto" }.photos.map { it.uri })
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Aiphoto")
        val files = folder.list()!!.size
        val entries = PhotoSaver.photoLibraries.size
        // Replaces the provider under the "media" authority with the unwritable one for the rest
        // of the test.
        Robolectric.setupContentProvider(UnwritableMediaStore::class.java, "media")
        assertNull(PhotoSaver.saveBitmap(app, bitmap, "png", null))
        // A failed save leaves neither a file in the folder nor a new library entry behind.
        assertEquals(files to entries, folder.list()!!.size to PhotoSaver.photoLibraries.size)
        // remove object sends no mask that could not be written
        val remove = Robolectric.buildActivity(RemoveObjActivity::class.java, cropped("removeobj")).setup().get()
        remove.saveButton.performClick()
        assertEquals(app.getString(R.string.tryagain), ShadowToast.getTextOfLatestToast())
        assertTrue(AiServer.received(server, "process").isEmpty())
    }

    /**
     * okhttp3's RequestBody.create takes the media type first; "text/plain" parts carry plain
     * fields such as the feature type.
     */
    private fun text(s: String) = RequestBody.create(MediaType.parse("text/plain"), s)

    private fun part(name: String, file: File) = MultipartBody.Part.createFormData(name, file.name, RequestBody.create(MediaType.parse("image/*"), file))

    private fun photo() = AiServer.photo(File(app.cacheDir, "photo.png"))

    /**
     * A URL where no server answers, used below for the network-failure cases.
     */
    private val closedPort = "http://127.0.0.1:1/photo/"

    @Test
    fun aFirstReplyOfCode0PublishesTheResultOtherCodesAndFailuresCloseTheDialogAndToast() {
        val viewModel = EnhanceViewModel()
        // With the local server answering code 0, the result is published at once and no
        // get_images poll is sent.
        AiphotoService.getService("enhance").processPhoto(part("file", photo()), null, null, null, text("enhance"), null, 0)
            .enqueue(PhotoRequestCallback(viewModel, "enhance"))
        Photos.idleUntil { viewModel.progress.value != null }
        assertEquals(0, viewModel.progress.value)
        assertEquals(80, viewModel.result.value!!.size.width)
        assertTrue(AiServer.received(server, "get_images").isEmpty())

        // a file that is no image: the server's code 1 is passed on; no server at all, or code 0 without images: 99
        val broken = File(app.cacheDir, "broken.png").apply { writeText("not an image") }
        // Each round sets the base URL for that preview's request; every case ends with the dialog
        // gone, a try-again toast and no result.
        for ((code, url) in listOf(1 to server.baseUrl(), 99 to closedPort, 99 to replying("{\"code\":0}"))) {
            System.setProperty("aiphoto.url", url)
            val preview = download(preview(cropped("colorize", broken.path)))
            Photos.idleUntil { preview.viewModel.progress.value != null }
            assertEquals(code, preview.viewModel.progress.value)
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(preview.loadingDialog.isAdded)
            assertEquals(app.getString(R.string.tryagain), ShadowToast.getTextOfLatestToast())
            assertNull(preview.viewModel.result.value)
            // Cleared so the next round's toast check cannot pass on this round's toast.
            ShadowToast.reset()
        }
    }

    /** A slow upload answered with code 2; returns the view model once its first get_images reply is in. */
    private fun polling(): EnhanceViewModel {
        AiServer.stop(server)
        // Processing of 600000 ms, ten minutes, is far longer than any test runs, so the image is
        // never ready while polling.
        server = AiServer.start(processingMs = 600_000)
        val viewModel = EnhanceViewModel()
        AiphotoService.getService("dehaze").processPhoto(part("file", photo()), null, null, null, text("dehaze"), null, 2)
            .enqueue(PhotoRequestCallback(viewModel, "dehaze"))
        // Waits until exactly one poll has arrived and the next one is scheduled on the view
        // model's handler.
        Photos.idleUntil { AiServer.received(server, "get_images").size == 1 && viewModel.handler.hasCallbacks(viewModel.pollTask) }
        assertTrue(AiServer.received(server, "get_images")[0]["body"]!!.contains(viewModel.enhanceResponse.images[0].id))
        return viewModel
    }

    @Test
    fun code2PollsGetImagesEvery2sUntilTheAttemptLimit() {
        val viewModel = polling()
        val polls = { AiServer.received(server, "get_images").size }
        // Worked timing: at 1999 ms there is still one poll, and at 2000 ms the second one is due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999))
        assertEquals(1, polls())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        Photos.idleUntil { polls() == 2 }
        Photos.idleUntil(500) { viewModel.progress.value != null }
        assertEquals(99, viewModel.progress.value)
        // 61 polls in all before the view model gives up with 99 and publishes no result.
        assertEquals(61, polls())
        assertNull(viewModel.result.value)
    }

    @Test
    fun aPollAnsweredWithAnotherCodeOrNotAtAllStopsWith99() {
        val other = AiPhotoServer.start(0, 0)
        for (url in listOf(other.baseUrl(), closedPort, replying("{}"))) {
            val viewModel = polling()
            // the next poll goes to a server that does not know the image (code 1), then to none, then to one without a code
            System.setProperty("aiphoto.url", url)
            Photos.idleUntil(500) { viewModel.progress.value != null }
            assertEquals(99, viewModel.progress.value)
            // Stopping also removes the pending poll, so nothing more is sent.
            assertFalse(viewModel.handler.hasCallbacks(viewModel.pollTask))
        }
        other.stop()
    }

    @Test
    fun enhanceAndPhotoCallbacksTakeOnlyACode0ReplyWithAUrl() {
        val images = ImageViewModel()
        val cartoon = PhotoViewModel()
        val mask = File(app.cacheDir, "Temp_mask.png")
        fun send(photo: File?) {
            // Rewritten on every send, since the removeobj callback deletes the mask once its
            // reply is in.
            AiServer.photo(mask, 40, 30)
            val file = photo?.let { part("file", it) }
            AiphotoService.getService("removeobj").processPhoto(file, null, part("mask", mask), null, text("removeobj"), null, 0)
                .enqueue(EnhanceResponseCallback(images, mask))
            AiphotoService.getService("cartoon").processPhoto(file, null, null, null, text("cartoon"), text("6"), 0)
                .enqueue(PhotoResponseCallback(cartoon))
        }
        send(photo())
        Photos.idleUntil { images.images.value != null && cartoon.imageResponse.value != null }
        assertFalse(mask.exists())
        assertEquals(80, ImageIO.read(URL(images.images.value!!.url)).width)
        assertEquals(60, ImageIO.read(URL(cartoon.imageResponse.value!!.url)).height)

        // code 1 (no photo sent) and a 404 without a body: the cartoon result is cleared, the removeobj one kept
        val kept = images.images.value
        for (url in listOf(server.baseUrl(), server.baseUrl() + "none/", closedPort)) {
            System.setProperty("aiphoto.url", url)
            send(null)
            // The closed-port case gives no cartoon signal to wait for, so only the deleted mask
            // is awaited there.
            Photos.idleUntil { !mask.exists() && (url == closedPort || cartoon.imageResponse.value == null) }
            // assertSame: the removeobj value must be the very object from the first reply, not an
            // equal one.
            assertSame(kept, images.images.value)
        }
    }

    @Test
    fun theFeaturePicksTheServer() {
        // With the property cleared, each feature uses its built-in base URL.
        System.clearProperty("aiphoto.url")
        val urls = mapOf("enhance" to AiphotoService.ENHANCE_URL, "descratch" to AiphotoService.DESCRATCH_URL,
            "colorize" to AiphotoService.COLORIZE_URL, "brighten" to AiphotoService.COLORIZE_URL, "dehaze" to AiphotoService.COLORIZE_URL,
            "removebg" to AiphotoService.REMOVEBG_URL, "blurbg" to AiphotoService.REMOVEBG_URL,
            "cartoon" to AiphotoService.BASE_URL, "removeobj" to AiphotoService.BASE_URL)
        for ((feature, url) in urls) {
            assertTrue(url.startsWith("https://"))
            // request() only builds the call, so the URL is read without sending anything.
            assertEquals(url + "get_images", AiphotoService.getService(feature).getPhoto(GetImageRequest()).request().url().toString())
        }
    }

    @Test
    fun theSliderFillsTheScreenWidthForAWideResultAndTheContainerHeightForATallOne() {
        val screen = Resources.getSystem().displayMetrics
        for ((w, h) in listOf(200 to 100, 100 to 200)) {
            val result = Robolectric.buildActivity(ResultActivity::class.java, Intent(app, ResultActivity::class.java)
                .putExtra("image_width", w).putExtra("image_height", h).putExtra("feature", "enhance")).setup().get()
            // Runs posted work so the slider's size has been set.
            shadowOf(Looper.getMainLooper()).idle()
            val size = result.beforeAfterSlider.layoutParams.let { it.width to it.height }
            val height = result.previewContainer.measuredHeight
            assertTrue(height > 0)
            // Worked sizes: 200 × 100 is wide, so the slider takes the screen width w and w / 2 in
            // height; 100 × 200 is tall, so it takes the container height h and h / 2 in width,
            // both keeping the 2:1 shape.
            assertEquals(if (w > h) screen.widthPixels to screen.widthPixels / 2 else height / 2 to height, size)
        }
    }
}
