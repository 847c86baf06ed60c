package com.base.image.fresco;

/**
 * The image loading of {@link FrescoImageLoader}, under the name some callers use.
 */
public class FrescoWorker extends FrescoImageLoader {
}
