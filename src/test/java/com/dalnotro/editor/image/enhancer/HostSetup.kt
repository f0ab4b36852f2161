/*
 * Tests call install() before screens that load or save photos, and use open() to turn an intent a
 * screen recorded into the next live screen, run through its full setup.
 */
package com.dalnotro.editor.image.enhancer

import android.app.Activity
import android.content.Intent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The host's part of a start under Robolectric: creates the manifest providers that Robolectric creates lazily and
 * registers the MediaStore stand-in (host.MediaStoreProvider, authority "media"; -Dmedia.root names its photo folder). */
object HostSetup {
    fun install() {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        for (authority in listOf("com.dalnotro.editor.image.enhancer.com.squareup.picasso")) {
            // Acquiring a client makes Robolectric create the provider; the client itself is not
            // needed and is closed.
            resolver.acquireContentProviderClient(authority)?.close()
        }
        Robolectric.setupContentProvider(host.MediaStoreProvider::class.java, "media")
    }

    /** Starts the screen that [intent] names, as the system does for startActivity. */
    fun <T : Activity> open(intent: Intent): T =
        @Suppress("UNCHECKED_CAST") (Robolectric.buildActivity(
            Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get() as T)
}
