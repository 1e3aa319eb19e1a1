/*
 * Reasons a connect attempt fails, from the setup checks through each GATT connect step.
 */
package com.zalbevia.picoio.hardware;

public enum PicoError {
    LocationPermissionNotGranted,
    BLEUnsupported,
    BTDisabled,
    DisconnectWhileConnecting,
    ServiceDiscoveryFailure,
    DescriptorWriteFailure,
    ServiceInvalid,
    CharacteristicInvalid,
    DescriptorInvalid,
}
