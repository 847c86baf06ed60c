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
    }
}
