package com.norvarel.framework.core;

public final class R {

    public static final class xml {

        public static final int provider_config = 0x7f080005;
    }

    public static final class string {

        public static final int app_name = 0x7f0a007c;
    }

    public static final class mipmap {

        public static final int icon_toast_warning = 0x7f030003;
    }

    public static final class drawable {

        public static final int toast_bg = 0x7f0203a4;
    }
}
