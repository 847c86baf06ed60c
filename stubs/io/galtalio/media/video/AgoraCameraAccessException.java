// Stand-in for the native call engine's camera exception (the engine SDK is not available here).
package io.galtalio.media.video;

public class AgoraCameraAccessException extends Exception {
    public AgoraCameraAccessException(String message) {
        super(message);
    }
}
