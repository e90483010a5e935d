/*
 * Holds one shared IDownloadState per State value, built once in the static block and handed out
 * by the getters, so a state can be stored as an int and compared by identity. Each instance turns
 * display and onClick calls into the one helper method of its state by switching on its enum.
 * Adding a state therefore needs a constant, a display method, a click method and a case in both
 * switches.
 */
package com.base.download;

import com.base.download.abst.ADownloadDisplayHelper;
import com.base.download.intf.IDownloadState;

/**
 * The states of a download task. Each state shows itself through the matching
 * ADownloadDisplayHelper method and handles a click through the matching BaseDownloadClickHelper
 * method.
 */
public class BaseDownloadStateFactory {

    public enum State {
        /**
         * The int values run 0 to 9 in declaration order, matching the ordinals; getState and the
         * STATES array need each value to be a distinct index below values().length.
         */
        NEW(0), DOWNLOAD_WAIT(1), DOWNLOAD_CONNECTING(2), DOWNLOADING(3), DOWNLOAD_PAUSEING(4),
        DOWNLOAD_PAUSED(5), DOWNLOAD_CANCELING(6), DOWNLOADED(7), DOWNLOAD_FAILED(8), NONE(9);

        private final int intValue;

        State(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }
    }

    /**
     * Indexed by getIntValue; an int value outside 0..length-1 would make the static block throw
     * while the class loads.
     */
    private static final IDownloadState[] STATES = new IDownloadState[State.values().length];

    static {
        for (State s : State.values()) {
            STATES[s.getIntValue()] = new StateImpl(s);
        }
    }

    /**
     * The state stored as State.getIntValue(); unknown values give NONE.
     */
    public static IDownloadState getState(int intValue) {
        // Example: 3 gives the DOWNLOADING instance, while -1 or 12 fall back to the NONE instance
        // instead of throwing.
        return intValue >= 0 && intValue < STATES.length ? STATES[intValue] : STATES[State.NONE.getIntValue()];
    }

    /**
     * Each getter below goes through getState, so it returns the same shared instance on every
     * call; NONE has no getter of its own.
     */
    public static IDownloadState getDownloadNewState() {
        return getState(State.NEW.getIntValue());
    }

    public static IDownloadState getDownloadWaitState() {
        return getState(State.DOWNLOAD_WAIT.getIntValue());
    }

    public static IDownloadState getDownloadConnectingState() {
        return getState(State.DOWNLOAD_CONNECTING.getIntValue());
    }

    public static IDownloadState getDownloadingState() {
        return getState(State.DOWNLOADING.getIntValue());
    }

    public static IDownloadState getDownloadPausingState() {
        return getState(State.DOWNLOAD_PAUSEING.getIntValue());
    }

    public static IDownloadState getDownloadPausedState() {
        return getState(State.DOWNLOAD_PAUSED.getIntValue());
    }

    public static IDownloadState getDownloadCancelingState() {
        return getState(State.DOWNLOAD_CANCELING.getIntValue());
    }

    public static IDownloadState getDownloadedState() {
        return getState(State.DOWNLOADED.getIntValue());
    }

    public static IDownloadState getDownloadFailedState() {
        return getState(State.DOWNLOAD_FAILED.getIntValue());
    }

    /**
     * Holds nothing but its enum, so one instance per state can be shared by every task.
     */
    private static class StateImpl implements IDownloadState {
        private final State state;

        StateImpl(State state) {
            this.state = state;
        }

        @Override
        public State getState() {
            return state;
        }

        @Override
        public void display(ADownloadDisplayHelper helper) {
            // NONE reaches the default branch, as would any constant added without a case here.
            switch (state) {
                case NEW: helper.onDownloadNewDisplay(); break;
                case DOWNLOAD_WAIT: helper.onDownloadWaitDisplay(); break;
                case DOWNLOAD_CONNECTING: helper.onDownloadConnectDisplay(); break;
                case DOWNLOADING: helper.onDownloadingDisplay(); break;
                case DOWNLOAD_PAUSEING: helper.onDownloadPausingDisplay(); break;
                case DOWNLOAD_PAUSED: helper.onDownloadPausedDisplay(); break;
                case DOWNLOAD_CANCELING: helper.onDownloadCancelingDisplay(); break;
                case DOWNLOADED: helper.onDownloadedDisplay(); break;
                case DOWNLOAD_FAILED: helper.onDownloadFailedDisplay(); break;
                default: helper.onDownloadNoneDisplay(); break;
            }
        }

        @Override
        public void onClick(BaseDownloadClickHelper helper) {
            // Same mapping as display but for the click helper; NONE again lands in the default
            // branch.
            switch (state) {
                case NEW: helper.onDownloadNewClick(); break;
                case DOWNLOAD_WAIT: helper.onDownloadWaitClick(); break;
                case DOWNLOAD_CONNECTING: helper.onDownloadConnectingClick(); break;
                case DOWNLOADING: helper.onDownloadingClick(); break;
                case DOWNLOAD_PAUSEING: helper.onDownloadPausingClick(); break;
                case DOWNLOAD_PAUSED: helper.onDownloadPausedClick(); break;
                case DOWNLOAD_CANCELING: helper.onDownloadCancelingClick(); break;
                case DOWNLOADED: helper.onDownloadedClick(); break;
                case DOWNLOAD_FAILED: helper.onDownloadFailedClick(); break;
                default: helper.onDownloadNoneClick(); break;
            }
        }
    }
}
