package com.bytedance.common.antifraud.functionlality;

// Stand-in for the Pangle SDK's ReadCpuTool: only the members this app calls.
// The ad service's device-data collection is not rebuilt: copying its data file does nothing.

public class ReadCpuTool {
    public static void copyFile2SdCard() {
    }
}
