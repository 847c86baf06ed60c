/*
 * Holds one slideshow entry: its source kind, the source value and, once decoded, its drawable.
 * The switcher fills, clears and reads the drawable directly through the package-visible fields.
 */
package com.xiaomi.channel.common.controls.ImageViewer;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * One slideshow entry. Only the field for its category is set at construction; a download later
 * fills localPath.
 */
public class AnimatedImageViewSwitcher$ImageInfo
{

    private AnimatedImageViewSwitcher$ImageCategory category;
    Drawable drawable = null;
    String localPath = null;
    /**
     * 0 means no resource, because hasSource counts only a nonzero id.
     */
    private int resourceId = 0;
    String url = null;

    public AnimatedImageViewSwitcher$ImageCategory getCategory()
    {
        return category;
    }

    public Drawable getDrawable()
    {
        return drawable;
    }

    public String getLocalPath()
    {
        return localPath;
    }

    public int getResourceId()
    {
        return resourceId;
    }

    public String getUrl()
    {
        return url;
    }

    /**
     * A remote entry becomes showable only after its download fills localPath; a url alone does
     * not count as a source.
     */
    public boolean hasSource()
    {
        return resourceId != 0 || !TextUtils.isEmpty(localPath) || drawable != null;
    }

    public AnimatedImageViewSwitcher$ImageInfo(int resourceId)
    {
        category = AnimatedImageViewSwitcher$ImageCategory.Resource;
        this.resourceId = resourceId;
    }

    public AnimatedImageViewSwitcher$ImageInfo(Drawable drawable)
    {
        category = AnimatedImageViewSwitcher$ImageCategory.Drawable;
        this.drawable = drawable;
    }

    /**
     * The flag alone decides the kind, and the path is stored unchecked, so an empty local path
     * gives an entry that hasSource reports as having none.
     */
    public AnimatedImageViewSwitcher$ImageInfo(String path, boolean isLocalFile)
    {
        if(isLocalFile)
        {
            category = AnimatedImageViewSwitcher$ImageCategory.LocalFile;
            localPath = path;
        } else
        {
            category = AnimatedImageViewSwitcher$ImageCategory.RemoteUrl;
            url = path;
        }
    }
}
