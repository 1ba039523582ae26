// Stand-in for GalleryFinal's ThemeConfig: the gallery screens' colours.
package cn.finalteam.galleryfinal;

import android.graphics.Color;

/**
 * Holds only a title-bar colour; GalleryFinal's holds many colours.
 */
public class ThemeConfig {
    private final int titleBarBgColor;

    private ThemeConfig(Builder builder) {
        titleBarBgColor = builder.titleBarBgColor;
    }

    public int getTitleBarBgColor() {
        return titleBarBgColor;
    }

    public static class Builder {
        private int titleBarBgColor = Color.rgb(0x3F, 0x51, 0xB5);

        public Builder setTitleBarBgColor(int color) {
            titleBarBgColor = color;
            return this;
        }

        public ThemeConfig build() {
            return new ThemeConfig(this);
        }
    }
}
