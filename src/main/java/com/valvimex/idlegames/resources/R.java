package com.valvimex.idlegames.resources;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f030000;

        private string() {
        }
    }

    public static final class mipmap {
        public static final int icon = 0x7f020002;
        public static final int icon_round = 0x7f020003;

        private mipmap() {
        }
    }
}
