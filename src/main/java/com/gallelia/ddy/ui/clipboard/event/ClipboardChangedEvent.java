package com.gallelia.ddy.ui.clipboard.event;

/**
 * 剪切板数据更改事件
 * 编辑完成且内容发生变化后会触发此事件.
 * 用于更新剪切板记录条数的显示.
 */
public class ClipboardChangedEvent {
}
