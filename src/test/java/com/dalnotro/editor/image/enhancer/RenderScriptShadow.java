package com.dalnotro.editor.image.enhancer;

import android.content.Context;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's RenderScript: Robolectric has none (its native calls silently do nothing), so creating a context fails
 * with RSRuntimeException as on a device without it, and blur code falls back to its own Java blur.
 */
@Implements(RenderScript.class)
public class RenderScriptShadow {
    @Implementation
    protected static RenderScript create(Context context) {
        throw new RSRuntimeException("RenderScript is not available on this host");
    }
}
