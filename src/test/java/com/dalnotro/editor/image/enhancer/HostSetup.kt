package com.dalnotro.editor.image.enhancer

import org.robolectric.RuntimeEnvironment

/** The host's part of a start under Robolectric: creates the manifest providers that Robolectric creates lazily and
 * registers the MediaStore stand-in (host.MediaStoreProvider, authority "media"; -Dmedia.root names its photo folder). */
object HostSetup {
    fun install() {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        for (authority in listOf("com.dalnotro.editor.image.enhancer.com.squareup.picasso")) {
            resolver.acquireContentProviderClient(authority)?.close()
        }
        org.robolectric.Robolectric.setupContentProvider(host.MediaStoreProvider::class.java, "media")
    }
}
