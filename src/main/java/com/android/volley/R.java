package com.android.volley;

public final class R {
    public static final class color {
        public static final int photo_crop_highlight_color = 2131689601;
        public static final int photo_crop_dim_color = 2131689600;
        public static final int solid_black = 2131689625;
    }

    public static final class dimen {
        public static final int photo_crop_stroke_width = 2131427629;
        public static final int photo_crop_width = 2131427630;
        public static final int photo_preview_size = 2131427631;
    }

    public static final class string {
        public static final int no_network_connection = 2131361985;
        public static final int generic_server_down = 2131361964;
        public static final int auth_failed = 2131361944;
        public static final int parsing_failed = 2131361987;
        public static final int generic_server_timeout = 2131361965;
        public static final int generic_error = 2131361963;
        public static final int no_internet = 2131361984;
    }
}
