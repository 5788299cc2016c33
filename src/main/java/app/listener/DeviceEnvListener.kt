package app.listener

/** Told on the main thread what the device-environment gate found. */
interface DeviceEnvListener {
    /** True when the device is blocked, privacySwitch is 1, or the control values could not be fetched. */
    fun onDeviceEnvChecked(openPrivacy: Boolean)
}
