package com.lanrivik.lib;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=2131165184;
        public static final int activity_vertical_margin=2131165185;
    }
    public static final class drawable {
        public static final int close=2130837582;
        public static final int facebook_icon=2130837629;
        public static final int header=2130837637;
        public static final int ic_action_search=2130837638;
        public static final int ic_launcher=2130837639;
        public static final int share_bg=2130837676;
        public static final int share_normal=2130837678;
        public static final int share_rollover=2130837679;
        public static final int textbox=2130837714;
    }
    public static final class id {
        public static final int action_settings=2131296396;
        public static final int imageView_relative=2131296344;
        public static final int share_btn=2131296341;
        public static final int share_image=2131296345;
        public static final int share_textBox=2131296343;
        public static final int sharing_header=2131296340;
        public static final int text_Relative=2131296342;
    }
    public static final class layout {
        public static final int activity_fb_share=2130903042;
    }
    public static final class menu {
        public static final int main=2131427330;
    }
    public static final class string {
        public static final int action_settings=2131034119;
        public static final int app_name=2131034118;
        public static final int hello_world=2131034120;
    }
    public static final class style {
        public static final int AppBaseTheme=2131099649;
        public static final int AppTheme=2131099650;
    }
}
