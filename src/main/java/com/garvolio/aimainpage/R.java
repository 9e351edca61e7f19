package com.garvolio.aimainpage;

public final class R {

    public static final class id {
        public static final int cl_item_search_result = 2131362029;
        public static final int divider = 2131362153;
        public static final int dl_right_slider = 2131362156;
        public static final int et_search = 2131362219;
        public static final int fl_fragment = 2131362308;
        public static final int fl_splash_ad_root = 2131362330;
        public static final int fl_webview_container = 2131362339;
        public static final int flexTagContainer = 2131362342;
        public static final int groupAllCountTv = 2131362388;
        public static final int ivBack = 2131362456;
        public static final int iv_clear_history = 2131362564;
        public static final int iv_empt = 2131362600;
        public static final int ll_viewStatusBar = 2131363001;
        public static final int muv_holder = 2131363178;
        public static final int privateAllCountTv = 2131363281;
        public static final int progressbar = 2131363287;
        public static final int riv_mic_avar = 2131363342;
        public static final int riv_user_avar = 2131363359;
        public static final int rl_title_layout = 2131363383;
        public static final int rootView = 2131363396;
        public static final int rv_recommend_result = 2131363484;
        public static final int rv_search_result = 2131363493;
        public static final int rv_search_rooms = 2131363494;
        public static final int sl_before_search = 2131363566;
        public static final int sv_search_result = 2131363623;
        public static final int tab_group = 2131363653;
        public static final int tv_clear_search = 2131363941;
        public static final int tv_do_search = 2131363989;
        public static final int tv_guild = 2131364067;
        public static final int tv_personal_accounts = 2131364222;
        public static final int tv_search_history_title = 2131364331;
        public static final int tv_search_recommend_title = 2131364332;
        public static final int tv_user_id = 2131364456;
        public static final int tv_user_name = 2131364460;
        public static final int v_divider = 2131364544;
        public static final int viewStatusBar = 2131364610;

        private id() {
        }
    }

    private R() {
    }

    public static final class style {
        public static final int main = 2131952763;

        private style() {
        }
    }

    public static final class layout {
        public static final int activity_mua_search = 2131558432;
        public static final int mua_activity_main = 2131558571;
        public static final int mua_activity_webview = 2131558610;
        public static final int mua_empt_search = 2131558727;
        public static final int mua_item_search_mic_user = 2131558994;
        public static final int mua_item_search_result = 2131558995;

        private layout() {
        }
    }
}
