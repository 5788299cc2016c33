package app.ad

/** An ad as the native ad views and error reporters name it. */
typealias AdUnit = Ad
