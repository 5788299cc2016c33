package app.mirevel

import app.listener.DeviceEnvListener

/** Hands the gate's result, held in the manager, to the listener (DeviceEnvChecker runs it on Main). */
class DeviceEnvNotifier(private val listener: DeviceEnvListener, private val manager: MireVelManager) : Runnable {
    override fun run() {
        listener.onDeviceEnvChecked(manager.initialized)
    }
}
