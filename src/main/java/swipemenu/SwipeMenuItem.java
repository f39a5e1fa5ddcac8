package swipemenu;

import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: its background, width in pixels and title. The callers name the
 * title's alignment setAlignment or setIcon; 1 centres the title, anything else puts it at the start.
 */
public class SwipeMenuItem {

    private Drawable background;
    private int width;
    private String title;
    private float titleSize;
    private int titleColor;
    private int alignment;

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** In pixels. */
    public float getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(float titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setIcon(int alignment) {
        setAlignment(alignment);
    }
}
