package dev.calvevia.library;

public final class R {
    public static final class attr {
        public static final int ariv_widthRatio = 2130772160;
        public static final int ariv_heightRatio = 2130772161;
    }

    public static final class styleable {
        public static final int[] AspectRatioImageView = new int[]{2130772160, 2130772161};
        public static final int AspectRatioImageView_ariv_widthRatio = 0;
        public static final int AspectRatioImageView_ariv_heightRatio = 1;
    }
}
