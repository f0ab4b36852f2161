package com.dalnotro.editor.image.enhancer.activity

import listeners.AdLoadListener

class AlbumBannerListener : AdLoadListener() {
    /**
     * Nothing happens once the banner loads. This listener only fills loadBannerAd's callback
     * parameter.
     */
    override fun onAdLoaded() {
    }


}
