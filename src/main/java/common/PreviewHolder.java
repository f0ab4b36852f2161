/*
 * Keeps a single static slot shared across screens; each new pick overwrites the previous bitmap.
 */
package common;

import android.graphics.Bitmap;

/**
 * Holds the scaled bitmap of the picked photo between the album and the screens that show it.
 */
public class PreviewHolder {
    public static Bitmap bitmap;
}
