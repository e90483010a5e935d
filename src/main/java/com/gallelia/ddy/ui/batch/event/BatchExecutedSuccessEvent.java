package com.gallelia.ddy.ui.batch.event;

/**
 * 通知批量操作执行完毕
 */
public class BatchExecutedSuccessEvent {
}
