package com.garvolio.myset;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int mua_bg_feedback_btn = 2131231231;
        public static final int mua_bg_item_setting = 2131231350;
        public static final int mua_bg_item_setting_logout = 2131231351;
        public static final int mua_bg_password_setting = 2131231475;
        public static final int mua_icon_privacy_hidde = 2131232015;
        public static final int mua_icon_privacy_show = 2131232016;
        public static final int mua_me_content_bg = 2131232157;
        public static final int mua_me_edit_top = 2131232160;
        public static final int mua_me_more_top = 2131232161;
        public static final int mua_me_top_add = 2131232162;
        public static final int mua_me_top_bg = 2131232163;
        public static final int mua_me_top_coin = 2131232164;
        public static final int mua_me_top_start = 2131232165;
        public static final int mua_selector_open_close = 2131232257;
        public static final int mua_shape_me_coin = 2131232273;

        private drawable() {
        }
    }

    public static final class id {
        public static final int cbClosePopup = 2131361959;
        public static final int cbDebug = 2131361960;
        public static final int cbEn_wv = 2131361961;
        public static final int cbMsgPush = 2131361963;
        public static final int cbOkhttpInterceptor = 2131361964;
        public static final int copyAndroidId = 2131362109;
        public static final int copySing = 2131362110;
        public static final int crash_test = 2131362113;
        public static final int editUrl = 2131362172;
        public static final int etInputNewPasswordAgain = 2131362194;
        public static final int etNewPassword = 2131362197;
        public static final int etOldPassword = 2131362198;
        public static final int et_code_input = 2131362207;
        public static final int et_email_input = 2131362211;
        public static final int et_feedback = 2131362212;
        public static final int feed_back = 2131362280;
        public static final int h5Url = 2131362398;
        public static final int ivCloseMsgBeep = 2131362467;
        public static final int ivPrivacyInputNewPasswordAgain = 2131362500;
        public static final int ivPrivacyNewPassword = 2131362501;
        public static final int ivPrivacyOldPassword = 2131362502;
        public static final int iv_feedback_image = 2131362604;
        public static final int layoutAccountCancellation = 2131362825;
        public static final int layoutAccountSecurity = 2131362826;
        public static final int layoutCacheSize = 2131362829;
        public static final int layoutVersionName = 2131362854;
        public static final int layoutlanguage = 2131362877;
        public static final int name = 2131363189;
        public static final int newPasswordAgainInputLayout = 2131363202;
        public static final int newPasswordInputLayout = 2131363203;
        public static final int oldPasswordInputLayout = 2131363230;
        public static final int openH5 = 2131363237;
        public static final int recyclerView_set = 2131363305;
        public static final int saveUrl = 2131363507;
        public static final int text = 2131363672;
        public static final int title_layout = 2131363704;
        public static final int tvAboutUs = 2131363726;
        public static final int tvAndroidId = 2131363733;
        public static final int tvCacheSize = 2131363745;
        public static final int tvCancel = 2131363746;
        public static final int tvConfirm = 2131363754;
        public static final int tvLanguage = 2131363792;
        public static final int tvLoginOut = 2131363796;
        public static final int tvMsgSetting = 2131363802;
        public static final int tvOldPassword = 2131363810;
        public static final int tvPassword = 2131363818;
        public static final int tvSavePassword = 2131363845;
        public static final int tvSign = 2131363851;
        public static final int tvTest = 2131363855;
        public static final int tvTip = 2131363857;
        public static final int tvVersionName = 2131363864;
        public static final int tvVersionTitle = 2131363865;
        public static final int tv_bind_botton_hint = 2131363921;
        public static final int tv_bind_confirm = 2131363922;
        public static final int tv_bind_mail = 2131363923;
        public static final int tv_binded_email = 2131363924;
        public static final int tv_feedback = 2131364014;
        public static final int tv_get_verify_code = 2131364031;
        public static final int tv_online_custom = 2131364196;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_mua_bind_email = 2131558428;
        public static final int mua_activity_about_us = 2131558534;
        public static final int mua_activity_account_security = 2131558535;
        public static final int mua_activity_feedback = 2131558552;
        public static final int mua_activity_labs = 2131558568;
        public static final int mua_activity_msg_setting = 2131558582;
        public static final int mua_activity_password_setting = 2131558587;
        public static final int mua_activity_setting_app = 2131558604;
        public static final int mua_dialog_account_cancellation = 2131558622;
        public static final int mua_item_setting = 2131558998;

        private layout() {
        }
    }

    public static final class style {
        public static final int SettingItemTitle = 2131952040;

        private style() {
        }
    }
}
