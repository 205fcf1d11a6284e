package org.bramenix.circularprogress;

public final class R {

    public static final class array {
        public static final int circular_default_color_sequence = 2131558403;
    }

    public static final class attr {
        public static final int angleAnimationDurationMillis = 2130772169;
        public static final int borderWidth = 2130772166;
        public static final int colorSequence = 2130772167;
        public static final int minSweepAngle = 2130772170;
        public static final int sweepAnimationDurationMillis = 2130772168;
    }

    public static final class color {
        public static final int circular_blue = 2131623961;
        public static final int circular_green = 2131623962;
        public static final int circular_red = 2131623963;
        public static final int circular_yellow = 2131623964;
    }

    public static final class dimen {
        public static final int circular_default_border_width = 2131361870;
    }

    public static final class integer {
        public static final int circular_default_angleAnimationDurationMillis = 2131492868;
        public static final int circular_default_miniSweepAngle = 2131492869;
        public static final int circular_default_sweepAnimationDuration = 2131492870;
    }

    public static final class styleable {
        public static final int CircularProgressView_angleAnimationDurationMillis = 3;
        public static final int CircularProgressView_borderWidth = 0;
        public static final int CircularProgressView_colorSequence = 1;
        public static final int CircularProgressView_minSweepAngle = 4;
        public static final int CircularProgressView_sweepAnimationDurationMillis = 2;
        public static final int[] CircularProgressView = new int[] {R.attr.borderWidth, R.attr.colorSequence, R.attr.sweepAnimationDurationMillis, R.attr.angleAnimationDurationMillis, R.attr.minSweepAngle};
    }
}
