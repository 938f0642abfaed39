package com.billy.android.swipe.ext.refresh;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int arrowColor = 2130903099;
        public static final int bowColor = 2130903144;
        public static final int bowLength = 2130903145;
        public static final int lineColor = 2130903519;
        public static final int stringColor = 2130904048;

        private attr() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755051;

        private string() {
        }
    }

    public static final class styleable {
        public static final int ArrowHeader_arrowColor = 0;
        public static final int ArrowHeader_bowColor = 1;
        public static final int ArrowHeader_bowLength = 2;
        public static final int ArrowHeader_lineColor = 3;
        public static final int ArrowHeader_stringColor = 4;
        public static final int[] ArrowHeader = new int[]{2130903099, 2130903144, 2130903145, 2130903519, 2130904048};

        private styleable() {
        }
    }
}
