// Stand-in for the Danale SDK's image flip constant (the value is the camera's "reverse" setting).
package com.danale.sdk.device.constant;

public enum FlipType {
    UPRIGHT(0), HORIZONTAL(1), VERTICAL(2), TURN180(3);

    private final int value;

    FlipType(int value) {
        this.value = value;
    }

    public int intVal() {
        return value;
    }

    /** Unknown values give UPRIGHT. */
    public static FlipType getFlipType(int value) {
        for (FlipType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UPRIGHT;
    }
}
