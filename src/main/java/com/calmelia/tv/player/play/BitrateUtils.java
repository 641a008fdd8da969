/*
 * Playback helpers that turn a byte count over a number of milliseconds into bits per second and
 * step a definition down one level.
 */
package com.calmelia.tv.player.play;

import com.calmelia.tv.logger.entity.DefinitionType;

/**
 * 播放相关的工具类.
 * 
 */
public final class BitrateUtils {
    /**
     * 计算码率.
     * 
     * @param byteCount
     *            接收到的字节数
     * @param interval
     *            间隔时间，单位：ms
     * @return 码率，单位：b/s
     */
    public static long computeBitrate(long byteCount, long interval) {
        // A zero interval returns 0 instead of dividing by zero.
        if (interval == 0) {
            return 0;
        }
        // Multiplication binds before the shift, so bytes times 1000 is shifted left by 3 (times
        // 8). For example, 125000 bytes over 1000 ms gives 1,000,000 b/s.
        return (byteCount * 1000 << 3) / interval;
    }

    /**
     * 根据当前清晰度来获取下一个清晰度.
     * 
     * @param current
     *            当前清晰度
     * @return 下一个清晰度
     */
    public static DefinitionType nextDefinition(DefinitionType current) {
        // Compares by value and steps ORIGINAL to SUPER to HIGH to FLUENCY.
        if (current.getValue() == DefinitionType.ORIGINAL.getValue()) {
            return DefinitionType.SUPER;
        } else if (current.getValue() == DefinitionType.SUPER.getValue()) {
            return DefinitionType.HIGH;
        } else if (current.getValue() == DefinitionType.HIGH.getValue()) {
            return DefinitionType.FLUENCY;
        } else {
            // 其余情况均返回流畅
            return DefinitionType.FLUENCY;
        }
    }

    public static void skip(long needSeek) {
    }

}
