// Stand-in for com.coder.mario.android.utils.DrawableUtils (a utility library served by no registry):
// tints a drawable without changing other drawables loaded from the same resource.
package com.coder.mario.android.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableUtils {

    public static Drawable tint(Drawable drawable, int color) {
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }
}
