/*
 * Stand-in for the OneSignal push SDK (com.onesignal), whose served 3.x POMs do not resolve: this
 * host has no push service, so the device is never subscribed and the subscription status has no
 * user (player) id.
 */
package com.onesignal;

public class OneSignal {

    public static OSPermissionSubscriptionState getPermissionSubscriptionState() {
        return new OSPermissionSubscriptionState();
    }

    public static class OSPermissionSubscriptionState {

        public OSSubscriptionState getSubscriptionStatus() {
            return new OSSubscriptionState();
        }
    }

    public static class OSSubscriptionState {

        /**
         * Null: no push registration has taken place.
         */
        public String getUserId() {
            return null;
        }
    }
}
