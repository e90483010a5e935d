package com.zalrezo.ddy.net.inf;

/**
 * Parses a reply body into the caller's type.
 */
public interface IAnalysisJson<T> {
    T getData(String json);
}
