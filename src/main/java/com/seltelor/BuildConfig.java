package com.seltelor;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.seltelor";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 10026000;
  public static final String VERSION_NAME = "1.0.26-dev-14a8e831";
  public static final String auto_pass = "YOUR_AUTO_PASSWORD";
  public static final String socket = "wss://ws.app.example/ws";
  public static final String messages = "https://api.app.example/messages/v1";
  public static final String display_pic = "https://files.app.example/attachment/thumb/bytes/";
  public static final String auto_user = "test.user@stage.app.example";
  public static final String poolId = "YOUR_USER_POOL_ID";
  public static final String domain_const = "@app.example";
  public static final String attachments = "https://files.app.example/attachment/397/download/";
  public static final String users = "https://api.app.example/users/v1";
  public static final String secretId = "YOUR_CLIENT_ID";
  public static final String buildDate = "04/09/2020 @ 11:54-0400";
  public static final String attachment_base_url = "https://files.app.example/attachment/";
  public static final String upload_pic = "https://files.app.example/upload/file";
  public static final String display_pic_thread = "https://files.app.example/attachment/bytes/";
}
