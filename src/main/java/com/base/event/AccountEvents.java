package com.base.event;

/**
 * Account events on the EventBus.
 */
public class AccountEvents {

    /**
     * Asks to bind an account (phone or third party) to the signed-in user.
     */
    public static class BindRequestEvent {
    }

    /**
     * The user has signed in.
     */
    public static class LoginEvent {
        /**
         * What happened to the sign-in; subscribers compare it with fixed codes (2 is read by the
         * feed channels).
         */
        private final int eventType;

        public LoginEvent(int eventType) {
            this.eventType = eventType;
        }

        public int getEventType() {
            return eventType;
        }
    }
}
