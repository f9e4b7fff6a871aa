/*
 * Snapshots a view's class name, its text and two rectangles. createFromView does not fill pos_id
 * or backgroundColor, so they stay null and 0 unless set.
 */
package xndm.welsara.view_position_manager.bean;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

@Keep
public class XNPosView {

    /**
     * Both rects are allocated up front so createFromView can fill them in place; the getters hand
     * out these live instances, so changing a returned Rect changes this object.
     */
    private Rect frame = new Rect();
    private Rect absoluteFrame = new Rect();
    private int backgroundColor;
    private String pos_id;
    private String className;
    private String title;

    public static XNPosView createFromView(View view) {
        XNPosView posView = new XNPosView();
        posView.setClassName(view.getClass().getName());
        if (view instanceof TextView) {
            posView.setTitle(((TextView) view).getText().toString());
        }
        // getDrawingRect gives the view's own visible area in its scroll coordinates, while
        // getHitRect gives its bounds in the parent; a 100x50 view at (10, 20) with no scroll
        // yields absoluteFrame (0, 0, 100, 50) and frame (10, 20, 110, 70).
        view.getDrawingRect(posView.getAbsoluteFrame());
        view.getHitRect(posView.getFrame());
        return posView;
    }

    public Rect getAbsoluteFrame() {
        return absoluteFrame;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public String getClassName() {
        return className;
    }

    public Rect getFrame() {
        return frame;
    }

    public String getPos_id() {
        return pos_id;
    }

    public String getTitle() {
        return title;
    }

    public void setAbsoluteFrame(Rect absoluteFrame) {
        this.absoluteFrame = absoluteFrame;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setClassName(String className) {
        this.className = className;

    }

    public void setFrame(Rect frame) {
        this.frame = frame;
    }

    public void setPos_id(String pos_id) {
        this.pos_id = pos_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "XNPosView{" +
                "pos_id='" + pos_id + '\'' +
                ", className='" + className + '\'' +
                ", title='" + title + '\'' +
                ", backgroundColor=" + backgroundColor +
                ", frame=" + frame +
                ", absoluteFrame=" + absoluteFrame +
                '}';
    }
}
