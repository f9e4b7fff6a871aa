/*
 * Stores only a drawable resource id and asks SkinResources for the drawable on each getDrawable
 * call, so the lookup happens at call time rather than at construction.
 */
package drawable.skin;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

public class ResourceDrawableProvider implements skin.TabBackgroundDrawable{

    @DrawableRes
    private int resId;

    public ResourceDrawableProvider(@NonNull int resId)
    {
        this.resId = resId;
    }

    public static ResourceDrawableProvider create(@DrawableRes int resId)
    {
        return new ResourceDrawableProvider(resId);
    }

    @Override
    public Drawable getDrawable() {
        return skinres.SkinResources.getDrawable(resId);
    }

}
