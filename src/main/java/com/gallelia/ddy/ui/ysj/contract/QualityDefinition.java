/*
 * Four quality levels, each tied to a bitrate string; parseValue maps a stored string back to its
 * level.
 */
package com.gallelia.ddy.ui.ysj.contract;

/**
 * 画质档位，value 是拉流码率（MWYSdkBean.PullStreamRate，也存为 "lasted_video_rate"）
 */
public enum QualityDefinition {
    SupHigh("6000"), High("3000"), Standard("1500"), Fluent("800");

    public final String value;

    QualityDefinition(String value) {
        this.value = value;
    }

    /**
     * 按码率找档位，未知码率当作 High
     */
    public static QualityDefinition parseValue(String value) {
        // A linear scan over the levels. equals is called on the constant, so a null input returns
        // High without throwing. Example: "1500" gives Standard, "2000" gives High.
        for (QualityDefinition definition : values()) {
            if (definition.value.equals(value)) {
                return definition;
            }
        }
        return High;
    }
}
