/*
 * EventBus event types for the game screens, grouped under a holder class that cannot be created.
 * One empty type asks the discovery home page to update, and another carries an app change as an
 * action string and a package name.
 */
package com.gallelia.ddy.ui.game.event;

public class GameDispatchEvent {

    /**
     * Private so the class only serves as a namespace for the nested event types.
     */
    private GameDispatchEvent() {

    }

    /**
     * Marker event with no data; posting it is the whole message.
     */
    public static class UpdateGameDiscoveryHomePage {

    }

    /**
     * 程序变动的通知
     */
    public static class AppChangedEvent {

        /**
         * Action string supplied by the poster; GameDownloadModel passes an empty string when it
         * removes files from other URLs.
         */
        private String action;
        private String packageName;

        public AppChangedEvent(String action, String packageName) {
            this.action = action;
            this.packageName = packageName;
        }

        public String getAction() {
            return action;
        }

        public String getPackageName() {
            return packageName;
        }
    }
}
