package com.zalrezo.ddysdk.order.base.constants;

/**
 * Failure of an order request. DOE_NET_WRAPPER_CODE_N is the server's reply code N
 * ({code, msg, data} with code != 1); the others are local failures.
 */
public enum DdyOrderErrorConstants {
    DOE_NET_FAILURE(-1),
    DOE_NET_PARSE_ERROR(-2),
    DOE_NET_WRAPPER_CODE_OTHER(0),
    DOE_NET_WRAPPER_CODE_5(5),
    DOE_NET_WRAPPER_CODE_10(10),
    DOE_NET_WRAPPER_CODE_15(15),
    DOE_NET_WRAPPER_CODE_20(20),
    DOE_NET_WRAPPER_CODE_21(21),
    DOE_NET_WRAPPER_CODE_22(22),
    DOE_NET_WRAPPER_CODE_24(24),
    DOE_NET_WRAPPER_CODE_APP_100(100);

    private final int value;

    DdyOrderErrorConstants(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * The constant for a server reply code; codes without their own constant give
     * DOE_NET_WRAPPER_CODE_OTHER.
     */
    public static DdyOrderErrorConstants fromCode(int code) {
        for (DdyOrderErrorConstants c : values()) {
            if (c.value == code && c.value > 0) {
                return c;
            }
        }
        return DOE_NET_WRAPPER_CODE_OTHER;
    }
}
