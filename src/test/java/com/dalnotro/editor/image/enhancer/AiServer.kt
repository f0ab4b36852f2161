/*
 * Starts and stops the local AiPhotoServer, routes the app to it through the aiphoto.url system
 * property, filters its request log by path and writes gradient test photos.
 */
package com.dalnotro.editor.image.enhancer

import aiserver.AiPhotoServer
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** The AI photo server stand-in (stubs/aiserver) on a free local port, with AiphotoService pointed at it. */
object AiServer {
    /** Starts it and sets `aiphoto.url`; each upload is ready [processingMs] after it arrives. Call [stop] after. */
    fun start(processingMs: Long = 0): AiPhotoServer =
        AiPhotoServer.start(0, processingMs).also { System.setProperty("aiphoto.url", it.baseUrl()) }

    /**
     * Stops the server first, then clears the property, so no screen is left pointing at a dead
     * port.
     */
    fun stop(server: AiPhotoServer) {
        server.stop()
        System.clearProperty("aiphoto.url")
    }

    /** The requests the server got on [path] ("process" or "get_images"). */
    fun received(server: AiPhotoServer, path: String) = server.received.filter { it["path"] == "/photo/$path" }

    /** A w x h PNG with a colour gradient, so any change to it shows. */
    fun photo(file: File, w: Int = 80, h: Int = 60): File {
        val image = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        // Red follows x, green follows y and blue stays 90; for w=300, x=150 gives red 150*255/300
        // = 127.
        for (x in 0 until w) for (y in 0 until h) image.setRGB(x, y, (x * 255 / w) shl 16 or (y * 255 / h shl 8) or 90)
        // Creates the folder so ImageIO can write into a fresh cache or storage path.
        file.parentFile!!.mkdirs()
        ImageIO.write(image, "png", file)
        return file
    }
}
