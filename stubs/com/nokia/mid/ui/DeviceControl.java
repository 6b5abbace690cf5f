/*
 * Stand-in for the phone's Nokia UI API (not served anywhere): the vibra motor is a device that
 * the emulator has not, so the call is accepted and does nothing.
 */
package com.nokia.mid.ui;

public class DeviceControl {
    public static void startVibra(int frequency, long duration) {
    }
}
