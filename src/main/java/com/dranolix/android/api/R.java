package com.dranolix.android.api;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = 2130837702;
    }

    public static final class string {
        public static final int networkBusy = 2131099910;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296259;
        public static final int AppTheme = 2131296390;
    }
}
