/*
 * Shared keys, URLs and request codes used when starting the wallet app or the web page, and when
 * SphereApi.parseData reads the result bundle.
 */
package com.google.gms.sphere.common;

public class Constants {

  public static final String SPHERE_H5_URL = "https://wallet-site.example/";

  public static final String SPHERE_OPEN_RED_URL =
      "https://wallet-site.example/promotions/index.html";

  /**
   * Request code passed to startActivityForResult by the UIUtils launch helpers.
   */
  public static final int OAUTH_REQUEST_CODE = 201;
  public static final int OAUTH_RESULT_CODE = 200;

  public static final String SPHERE_RETURN_DATA = "sphere_return_data";
  public static final String EXTERNAL_APP_REQUEST_DATA = "external_app_request_data";

  public static final String EXTERNAL_APP_OPEN_REDENVELOPE_DATA =
      "external_app_open_redenvelope_data";

  public static final String EXTERNAL_APP_REQUEST_REDENVELOPE_DATA =
      "external_app_request_redenvelope_data";

  /**
   * The bundle value under OAUTH_RETURN_TYPE is compared against OAUTH_SUCCESS and OAUTH_ERROR in
   * parseData.
   */
  public static final String OAUTH_RETURN_TYPE = "oauth_return_type";
  public static final String OAUTH_SUCCESS = "success";
  public static final String OAUTH_ERROR = "error";
  public static final String OAUTH_CANCEL_DATA = "oauth_cancel_data";
  public static final String OAUTH_SUCCESS_DATA = "oauth_success_data";
  public static final String OAUTH_FAILED_DATA = "oauth_failed_data";


}
