package com.base.widget.inf;

/**
 * Loads a screen's data; action_id tells which load (1 = first load).
 */
public interface ILoadData {
    void loadData(int action_id);
}
