/*
 * Glide model naming an icon to load: ImageSourceFetcher reads TYPE_CLIENT paths as installed-app
 * icons and every other type as archive icons. Instances come only from the factories, though the
 * fields stay public and mutable.
 */
package com.garrolia.market.config;

public class ImageSource {
    public static final int TYPE_CLIENT = 0;
    public static final int TYPE_ARCHIVE = 1;
    public String path;
    public int type;

    private ImageSource() {
    }

    static ImageSource create(String path, int type) {
        ImageSource imageSource = new ImageSource();
        imageSource.type = type;
        imageSource.path = path;
        return imageSource;
    }

    public static ImageSource ofPath(String path) {
        return create(path, TYPE_CLIENT);
    }

    public static ImageSource ofSecondaryPath(String path) {
        return create(path, TYPE_ARCHIVE);
    }
}
