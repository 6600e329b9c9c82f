// Stands in for com.zrk.fisheye.render.FishEyeRender, the fisheye video renderer (not served).
// The app names only its two setting types, which it hands to the player.
package com.zrk.fisheye.render;

/**
 * Renders a fisheye camera's round picture as a flat view. The renderer needs the camera's lens
 * type and how the camera is mounted.
 */
public class FishEyeRender {

    /** Lens of the fisheye camera. */
    public enum CameraType {
        /** 1.3 megapixel lens. */
        TYPE_130W,
        /** 3 megapixel lens. */
        TYPE_300W
    }

    /** How the camera is mounted. */
    public enum DisplayScene {
        /** On the ceiling, looking down. */
        DOME_VERTICAL,
        /** On a wall, looking ahead. */
        DOME_HORIZONTAL
    }
}
