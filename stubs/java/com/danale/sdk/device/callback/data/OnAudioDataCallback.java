// Stand-in for the Danale SDK's raw audio data callback (the app only holds a field of this type).
package com.danale.sdk.device.callback.data;

public interface OnAudioDataCallback {
}
