package app.ad.loader

/** The native icon's callback is ads.loader.AdCallback (onReady/onError and the icon hooks). */
typealias NativeIconAdCallback = ads.loader.AdCallback
