package com.zalrezo.ddy.base.bean;

/**
 * Marker for classes whose members are read by name (JSON, reflection) and must keep them.
 */
public interface NoProGuard {
}
