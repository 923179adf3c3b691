package com.quanevik.appshelf.ui.style.options;

public class StyleBuilder {

    private int layout;
    private float alpha;

    /**
     * 1 keeps the content below a tinted status bar; other values let it run under a translucent one.
     */
    public StyleBuilder layout(int layout) {
        this.layout = layout;
        return this;
    }

    /**
     * Opacity, 0 to 1, of the black status bar tint.
     */
    public StyleBuilder alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public Style build() {
        return new Style(layout, alpha);
    }

    public static final class Style {
        public final int layout;
        public final float alpha;

        Style(int layout, float alpha) {
            this.layout = layout;
            this.alpha = alpha;
        }
    }
}
