package com.dalnotro.editor.image.enhancer.activity

import adhelper.AdLoadListener

class AlbumBannerListener : AdLoadListener() {
    /**
     * Nothing happens once the banner loads. This listener only fills loadBanner's callback
     * parameter.
     */
    override fun onAdLoaded() {
    }


}
