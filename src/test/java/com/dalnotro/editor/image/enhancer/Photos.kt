/*
 * Creates image files for album tests and runs the main looper until work from background threads
 * has landed.
 */
package com.dalnotro.editor.image.enhancer

import android.os.Environment
import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

/** Test photos: real PNG files under the folder the MediaStore stand-in lists, each folder a bucket. */
object Photos {
    /**
     * The media.root property wins; without it, photos go under Robolectric's external storage
     * directory.
     */
    fun root(): File = System.getProperty("media.root")?.let(::File) ?: Environment.getExternalStorageDirectory()

    /** A w x h PNG in [dir], modified [minutesAgo] minutes before a fixed time (so newest-first is known). */
    fun add(dir: String, name: String, w: Int = 640, h: Int = 480, minutesAgo: Int = 0, base: File = root()): File {
        val file = File(base, "$dir/$name")
        file.parentFile!!.mkdirs()
        ImageIO.write(BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", file)
        // Example: minutesAgo = 3 sets the time 180000 ms before the fixed base, so larger values
        // sort as older.
        file.setLastModified(1_700_000_000_000L - minutesAgo * 60_000L)
        return file
    }

    /** Runs the main looper, [stepMs] of clock at a time, until [done] holds (work posted from background threads). */
    fun idleUntil(stepMs: Long = 0, done: () -> Boolean) {
        // At most 3000 rounds, each sleeping 5 ms of real time so background threads can finish,
        // before the test fails.
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
            if (done()) return
            Thread.sleep(5)
        }
        fail("timed out")
    }
}
