package com.quanevik.appshelf.v7.decoration;

import com.quanevik.appshelf.v7.SpacingDecoration;

/**
 * Builds a SpacingDecoration with left and right edge spacing only.
 */
public class SpacingDecorationBuilder {

    private int left;
    private int right;

    public SpacingDecorationBuilder setLeftSpacing(int spacing) {
        this.left = spacing;
        return this;
    }

    public SpacingDecorationBuilder setRightSpacing(int spacing) {
        this.right = spacing;
        return this;
    }

    public SpacingDecoration build() {
        return new SpacingDecoration(left, 0, right, 0, 0, 0);
    }
}
