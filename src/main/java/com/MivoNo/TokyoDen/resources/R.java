package com.MivoNo.TokyoDen.resources;

public final class R {

    public static final class drawable {

        private drawable() {
        }

        public static final int app_icon = 2131034112;
    }

    private R() {
    }

    public static final class integer {

        private integer() {
        }

        public static final int google_play_services_version = 2131165184;
    }

    public static final class string {

        private string() {
        }

        public static final int app_name = 2131361792;
    }

    public static final class xml {

        private xml() {
        }

        public static final int network_security_config = 2131558400;
    }

}
