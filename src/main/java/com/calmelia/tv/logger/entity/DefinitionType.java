/*
 * Maps a playback definition level to and from an integer code and to a display label. valueToType
 * and getValue are inverses for codes 1 to 4, and any other code falls back to HIGH.
 */
package com.calmelia.tv.logger.entity;

public enum DefinitionType {
    FLUENCY,
    HIGH,
    SUPER,
    ORIGINAL;

    public static DefinitionType valueToType(int value) {
        // Starting from HIGH means codes outside 1 to 4 yield HIGH, so valueToType(7) returns HIGH
        // and getValue then gives 2, not 7.
        DefinitionType defType = HIGH;
        switch (value) {
            case 1:
                defType = FLUENCY;
                break;
            case 2:
                defType = HIGH;
                break;
            case 3:
                defType = SUPER;
                break;
            case 4:
                defType = ORIGINAL;
                break;
        }
        return defType;
    }

    public final int getValue() {
        // Each code is set explicitly, so reordering the constants leaves codes unchanged.
        int value = 2;
        switch (this) {
            case FLUENCY:
                value = 1;
                break;
            case HIGH:
                value = 2;
                break;
            case SUPER:
                value = 3;
                break;
            case ORIGINAL:
                value = 4;
                break;
        }
        return value;
    }

    @Override
    public final String toString() {
        String info = "高 清";
        switch (this) {
            case FLUENCY:
                info = "流 畅";
                break;
            case HIGH:
                info = "高 清";
                break;
            case SUPER:
                info = "超 清";
                break;
            case ORIGINAL:
                info = "原 画";
                break;
        }
        return info;
    }
}
