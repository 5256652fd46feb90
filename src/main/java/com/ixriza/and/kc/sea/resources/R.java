package com.ixriza.and.kc.sea.resources;

public final class R {
    private R() {}

    public static final class style {
        public static final int AppThemeTest = 2131951659;
        private style() {}
    }
}
