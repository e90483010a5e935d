package com.umeng.message.common.inter;

// Stand-in for Umeng push's ITagManager: only the members this app calls.

public interface ITagManager {
    /** The answer to a tag change. */
    class Result {
    }
}
