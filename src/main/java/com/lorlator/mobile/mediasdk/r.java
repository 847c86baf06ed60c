package com.lorlator.mobile.mediasdk;

/**
 * The media engine's second call listener, which the call screens hand to the engine beside their
 * MediaReadyListener (AudioCallActivity's mediaStateListener, VoIPGroupViewController's
 * mediaCallback, both through AudioCallUtils.setMediaListeners) and which VoipDataModel keeps as
 * mediaListener. Written from those callers: the engine's short class name is kept as they
 * spell it; none of them calls a method on it, so it declares none.
 */
public interface r {
}
