/*
 * Supplies a tab background Drawable read from an image file path, decoding the file again on
 * every getDrawable call. When both width and height differ from UNSET_SIZE, the bitmap is scaled
 * to exactly those dimensions; otherwise it is loaded at the file's own size. create takes the
 * expected size, with 0 replaced by 100. createScaled passes UNSET_SIZE and therefore loads
 * unscaled. The setters change the size used by later getDrawable calls.
 */
package drawable.skin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class BitmapDrawableProvider implements skin.TabBackgroundDrawable {

    /*默认背景图的宽度*/
    public static final int DEFAULT_WIDTH = 100;
    /*默认背景图的高度*/
    public static final int DEFAULT_HEIGHT = 100;
    /*未设置尺寸，按原图加载*/
    public static final int UNSET_SIZE = -100;
    /*背景图文件路径*/
    @NonNull
    private String path;
    /*加载到内存中的bitmap 期望的宽度*/
    private float width;
    /*加载到内存中的bitmap 期望的高度*/
    private float height;


    private BitmapDrawableProvider(@NonNull String path, int expectWidth, int expectHeight) {
        this.path = path;
        this.width = expectWidth;
        this.height = expectHeight;
        // The 0-to-100 default applies only here; the setters store 0 as given.
        if (0 == width) {
            width = DEFAULT_WIDTH;
        }
        if (0 == height) {
            height = DEFAULT_HEIGHT;
        }
    }


    private Drawable loadDrawable() {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return new BitmapDrawable(skinres.SkinResources.getResources(), bitmap);
    }

    private Drawable decodeScaled() {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // decodeFile returns null for a missing or unreadable file, and that null is passed on.
        if (bitmap == null) {
            /*加载不到文件上返回null*/
            return null;
        }

        int dw = bitmap.getWidth();
        int dh = bitmap.getHeight();

        // Float division because width and height are floats. Example: a target of 100x100 and a
        // 200x50 image give wscale 0.5 and hscale 2.0, so the output is 100x100 and the aspect
        // ratio is not kept.
        float wscale = width / dw;
        float hscale = height / dh;

        Matrix matrix = new Matrix();
        matrix.postScale(wscale, hscale);
        Bitmap newBm = Bitmap.createBitmap(bitmap, 0, 0, dw, dh, matrix, true);
        return new BitmapDrawable(skinres.SkinResources.getResources(), newBm);
    }

    @Override
    public Drawable getDrawable() {
        // If either dimension is UNSET_SIZE, the image loads unscaled.
        if (width != UNSET_SIZE&&height != UNSET_SIZE) {
            return decodeScaled();
        } else {
            return loadDrawable();
        }
    }

    public static BitmapDrawableProvider create(@NonNull String path, int expectWidth, int expectHeight) {
        return new BitmapDrawableProvider(path, expectWidth, expectHeight);
    }

    public static BitmapDrawableProvider createScaled(@NonNull String path) {
        return new BitmapDrawableProvider(path, UNSET_SIZE, UNSET_SIZE);
    }

    public float getHeight() {
        return height;
    }

    public float getWidth() {
        return width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setWidth(float width) {
        this.width = width;
    }

}
