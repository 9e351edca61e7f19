package com.garvolio.entrancepage;

public final class R {
  private R() {}

  public static final class ViewId {
    public static final int accountInputLayout = 2131361857;

    public static final int cbDebug = 2131361960;

    public static final int emailInputLayout = 2131362177;

    public static final int emailLoginLayout = 2131362178;

    public static final int emailVerifyCodeLayout = 2131362179;

    public static final int email_login_method = 2131362180;

    public static final int etAccount = 2131362188;

    public static final int etEmail = 2131362191;

    public static final int etEmailCode = 2131362192;

    public static final int etInvitationCode = 2131362195;

    public static final int etPassword = 2131362199;

    public static final int etPhone = 2131362200;

    public static final int etPhoneCode = 2131362201;

    public static final int getEmailVCode = 2131362367;

    public static final int getPhoneVCode = 2131362368;

    public static final int google_login_method = 2131362385;

    public static final int invitationCodeInputLayout = 2131362441;

    public static final int ivClearAccount = 2131362463;

    public static final int ivClearEmail = 2131362464;

    public static final int ivClearPhone = 2131362465;

    public static final int ivFacebookLogin = 2131362471;

    public static final int ivGoogleLogin = 2131362473;

    public static final int ivLoginBg = 2131362487;

    public static final int ivPrivacyPassword = 2131362503;

    public static final int layoutEmailCode = 2131362834;

    public static final int layoutLoginTitle = 2131362843;

    public static final int layoutPhoneCode = 2131362846;

    public static final int llOtherWayLogin = 2131362903;

    public static final int mua_emaillogin_title_msg1 = 2131363151;

    public static final int mua_emaillogin_title_msg2 = 2131363152;

    public static final int mua_passwordlogin_title_msg1 = 2131363155;

    public static final int mua_passwordlogin_title_msg2 = 2131363156;

    public static final int mua_phonelogin_title_msg1 = 2131363157;

    public static final int mua_phonelogin_title_msg2 = 2131363158;

    public static final int passwordInputLayout = 2131363254;

    public static final int passwordLoginLayout = 2131363255;

    public static final int password_login_method = 2131363256;

    public static final int phoneInputLayout = 2131363269;

    public static final int phoneLoginLayout = 2131363270;

    public static final int phoneVerifyCodeLayout = 2131363271;

    public static final int phone_login_method = 2131363272;

    public static final int thirdLoginLayout = 2131363696;

    public static final int toEmailLoginTv = 2131363707;

    public static final int toPasswordLoginTv = 2131363708;

    public static final int toPhoneLoginTv = 2131363709;

    public static final int tvEmailTipAgreement = 2131363761;

    public static final int tvForgetPassword = 2131363765;

    public static final int tvInvitationCodeTip = 2131363787;

    public static final int tvMobTipAgreement = 2131363799;

    public static final int tvPasswordTipAgreement = 2131363819;

    public static final int tvPhoneTipAgreement = 2131363821;

    public static final int tvRegionCode = 2131363833;

    private ViewId() {}
  }

  public static final class layout {
    public static final int mua_activity_email_login = 2131558551;

    public static final int mua_activity_login_first = 2131558570;

    public static final int mua_activity_password_login = 2131558586;

    public static final int mua_activity_phone_login = 2131558589;

    private layout() {}
  }

  public static final class drawable {
    public static final int mua_icon_arrow_down = 2131231733;

    public static final int mua_icon_clear = 2131231773;

    public static final int mua_icon_email = 2131231819;

    public static final int mua_icon_facebook = 2131231830;

    public static final int mua_icon_facebook_white = 2131231831;

    public static final int mua_icon_google = 2131231859;

    public static final int mua_icon_google_color = 2131231860;

    public static final int mua_icon_password = 2131231986;

    public static final int mua_icon_privacy_hidde = 2131232015;

    public static final int mua_icon_privacy_show = 2131232016;

    private drawable() {}
  }
}
