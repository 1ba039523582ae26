package wang.yuchao.android.library.view.tagviewgroup;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int isRadio = 2130968981;
        public static final int singleLine = 2130969280;
        public static final int tagMargin = 2130969347;
        public static final int tagMarginBottom = 2130969348;
        public static final int tagMarginLeft = 2130969349;
        public static final int tagMarginRight = 2130969350;
        public static final int tagMarginTop = 2130969351;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] TagViewGroup = {2130968981, 2130969280, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351};
        public static final int TagViewGroup_isRadio = 0;
        public static final int TagViewGroup_singleLine = 1;
        public static final int TagViewGroup_tagMargin = 2;
        public static final int TagViewGroup_tagMarginBottom = 3;
        public static final int TagViewGroup_tagMarginLeft = 4;
        public static final int TagViewGroup_tagMarginRight = 5;
        public static final int TagViewGroup_tagMarginTop = 6;

    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131820592;
    }

}
