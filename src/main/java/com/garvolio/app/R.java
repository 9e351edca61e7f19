package com.garvolio.app;

public final class R {

  public static final class color {
    public static final int colorAccent = 2131099704;
    public static final int colorPrimary = 2131099705;
    public static final int colorPrimaryDark = 2131099706;

    private color() {
    }
  }

  public static final class drawable {
    public static final int transparent_image = 2131232327;

    private drawable() {
    }
  }

  public static final class string {
    public static final int com_google_firebase_crashlytics_mapping_file_id = 2131886326;
    public static final int com_google_firebase_crashlytics_version_control_info = 2131886327;
    public static final int default_web_client_id = 2131886466;
    public static final int gcm_defaultSenderId = 2131886664;
    public static final int google_api_key = 2131886700;
    public static final int google_app_id = 2131886701;
    public static final int google_crash_reporting_api_key = 2131886702;
    public static final int google_storage_bucket = 2131886704;
    public static final int project_id = 2131887252;

    private string() {
    }
  }

  public static final class style {
    public static final int splash = 2131952764;

    private style() {
    }
  }

  public static final class xml {
    public static final int file_paths = 2132082690;
    public static final int network_security_config = 2132082691;

    private xml() {
    }
  }

  private R() {
  }
}
