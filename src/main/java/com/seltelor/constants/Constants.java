/*
 * Holds app-wide values as public static fields: server URLs, request and bundle keys, flags for
 * which screen is active, and lists and maps shared across classes for STOMP subscriptions and
 * users. Every value is set when the class is first initialized, in textual order. Each URL that
 * appends a path to mServerUrl_Users or mServerUrl_Messages therefore gets whatever server()
 * returned for that base. The fields from BUNDLE_CONVERSATION_ID through databasePath are final;
 * the rest can be reassigned by any class at run time.
 */
package com.seltelor.constants;

import android.Manifest;
import android.os.Environment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;

import ua.naiksoftware.stomp.client.StompClient;

public class Constants {
    /**
     * Has no initializer, so it stays null until some code assigns a client.
     */
    public static StompClient mStompClient;
    /**
     * These lists and maps start empty and are single instances shared by every class that uses
     * them; there is one list and map pair each for the plain, CHAT and FAVOURITE subscriptions.
     */
    public static List<String> listUsers = new ArrayList<>();
    public static List<Subscription> subscriptionsList = new ArrayList<>();
    public static List<Subscription> subscriptionsListCHAT = new ArrayList<>();
    public static List<Subscription> subscriptionsListFAVOURITE = new ArrayList<>();
    public static HashMap<String, String> subscribedMapsList = new HashMap<>();
    public static HashMap<String, String> subscribedMapsListCHAT = new HashMap<>();
    public static HashMap<String, String> subscribedMapsListFAVOURITE = new HashMap<>();
    public static String domainConstant = "@messenger.example";
    public static String mDefaultCountryFlagStr = "United-States.png";
    public static int mSplashDuration = 2000;
    public static String mPoolId = "YOUR_USER_POOL_ID";
    public static String mPoolClientId = "YOUR_USER_POOL_CLIENT_ID";

    /**
     * These flags start false and, as statics, keep their value across screens until some code
     * sets them again.
     */
    public static boolean isConversationDetailPageActive = false;
    public static boolean isContactsPageActive = false, isSettingsPageActive = false;
    public static boolean isAwayFromDashboard = false;
    public static boolean isAwayFromThreadPage = false;

    public static String isFromPage = "";

    public enum RequestFrom {
        CONVERSATION_DETAIL_PAGE,
        LOGIN_PAGE,
        FORGOT_PASSWORD_PAGE,
        COMPOSE_PAGE,
        CONTACTS_ONNET
    }

    /**
     * The one setting that points the app at its servers: the system property "seltelor.server" (such as
     * http://127.0.0.1:8080) takes the place of each URL's scheme and host; when it is unset the given hosts stay.
     */
    public static String server(String url) {
        // Read on every call, but the URL fields below call this only once, during class
        // initialization, so setting the property after Constants has loaded does not change them.
        String base = System.getProperty("seltelor.server");
        // A null or empty property returns the URL unchanged, leaving the built-in hosts in place.
        if (base == null || base.isEmpty()) return url;
        String path = url.replaceFirst("^[a-z]+://[^/]+", "");
        return url.startsWith("ws") ? base.replaceFirst("^http", "ws") + path : base + path;
    }

    public static String mSocketsUrl = server("wss://cservices.messenger.example/ws");
    /**
     * Java forbids reading a static field by its simple name in an initializer placed before its
     * declaration, so these two bases must stay above the URLs built from them.
     */
    public static String mServerUrl_Users = server("https://services.messenger.example/users/v1");
    public static String mServerUrl_Messages = server("https://services.messenger.example/messages/v1");
    public static String mDisplayProfilePicUrl = server("https://file.messenger.example/attachment/thumb/bytes/");
    public static String mDisplayAttachmentUrl = server("https://file.messenger.example/attachment/bytes/");
    public static String mAttachmentUrl = server("https://file.messenger.example/attachment/397/download/");

    /**
     * Same value as mGetCognitoIdByPool; the trailing slash lets a path segment be appended.
     */
    public static String mGetCognitoDetailsByIdURL = mServerUrl_Users + "/user/cognito/";
    public static String mGetCountriesUrl = mServerUrl_Users + "/user/countrycodes";
    /**
     * Same value as mForgotPasswordUrl.
     */
    public static String mCheckEmailUserSignupUrl = mServerUrl_Users + "/user/email";
    public static String mSaveUserUrl = mServerUrl_Users + "/user";
    public static String mGetCognitoIdByPool = mServerUrl_Users + "/user/cognito/";
    /**
     * mVerifyOTPUrl, mUpdateMobilenumber and mSettingsUrl all hold the same "/user/" prefix.
     */
    public static String mVerifyOTPUrl = mServerUrl_Users + "/user/";
    public static String mForgotPasswordUrl = mServerUrl_Users + "/user/email";
    public static String mGetConversationsUrl = mServerUrl_Messages + "/conversation/user/";
    public static String mUpdateMobilenumber = mServerUrl_Users + "/user/";
    public static String mSettingsUrl = mServerUrl_Users + "/user/";
    /**
     * Starts with a slash, while mSettingsUrl ends with one, so a segment can sit between them.
     */
    public static String mSettingsUrlExtention = "/settings/mobile";
    public static String mUpdateSettings = mServerUrl_Users + "/user/settings";
    public static String mAcceptInvitationURL = mServerUrl_Messages + "/conversation/connect/";
    public static String mGetRingTonesURL = mServerUrl_Users + "/ringtones";
    /**
     * Holds one %s to be filled with String.format; used without formatting, the literal "%s"
     * stays in the path.
     */
    public static String mGetAllConnectionsUrl = mServerUrl_Users + "/user/%s/connections";
    public static String mSendMessageURL = mServerUrl_Messages + "/conversation/";
    public static String readUnReadURL = mServerUrl_Messages + "/message/unread/status";
    /**
     * Same value as mGetContactUsersUrl1.
     */
    public static String mGetContactUsersUrl = mServerUrl_Users + "/user/%s/contact";
    public static String mContactsFriendsUpdate = mServerUrl_Users + "/user/contactType";
    public static String changePasswordUrl = mServerUrl_Users + "/user/password/change";
    public static HashMap<String, String> globalUsersListMap = new HashMap<>();
    public static String mComposeStr = "";
    public static String mGetContactUsersUrl1 = mServerUrl_Users + "/user/%s/contact";
    public static String mGetOffNetContactUsersUrl = mServerUrl_Users + "/user";
    public static String mRemoveConnectionURL = mServerUrl_Users + "/user/remove/contact";
    /**
     * Goes through server() directly, so with the property set it becomes base + "/upload/file".
     */
    public static String UPLOAD_PIC_URL = server("https://file.messenger.example/upload/file");
    /**
     * These take one %s argument through String.format.
     */
    public static String mGetMyProfileUsersUrl = mServerUrl_Users + "/user/%s/userData";
    public static String mGetChaticonURL = mServerUrl_Messages + "/conversation/%s/receiver";
    public static String GET_GROUP_DETAILS_URL = mServerUrl_Messages + "/conversation/group";
    public static String ACCEPT_GRPUP_MEMBER_URL = mServerUrl_Messages + "/conversation/group/external/accept";
    public static String REJECT_GRPUP_MEMBER_URL = mServerUrl_Messages + "/conversation/group/external/reject";
    /**
     * Same value as DELETE_ATTACHMENT_URL.
     */
    public static String GET_PARSED_HTML_CONTENT_URL = mServerUrl_Messages + "/message/";
    public static String DELETE_ATTACHMENT_URL = mServerUrl_Messages + "/message/";
    public static String SAVE_EDIT_CONTACTINFO_FRAGMNET_URL = mServerUrl_Users + "/user/%s/contact-info/mobile";
    public static String mSignUpChangeNumberURL = mServerUrl_Users + "/user/phone";
    /**
     * Takes two %d arguments; String.format throws IllegalFormatConversionException when either
     * one is not an integer type.
     */
    public static String DELETE_USER_PIC_URL = server("https://file.messenger.example/attachment//attachment/%d/delete/%d");

    /**
     * Full URLs given straight to server(); with the property set, SEND_OTP_URL becomes base +
     * "/users/v1/user/account/mobile/otp/send", under the same base as mServerUrl_Users.
     */
    public static String SEND_OTP_URL = server("https://services.messenger.example/users/v1/user/account/mobile/otp/send");
    public static String RESEND_OTP_URL = server("https://services.messenger.example/users/v1/user/account/mobile/otp/resend");
    public static String VERIFY_OTP_URL = server("https://services.messenger.example/users/v1/user/mobile/otp/verify");
    public static String GET_PUBLIC_KEY = server("https://services.messenger.example/users/v1/user/mobile/generate/publickey");

    public static final String BUNDLE_CONVERSATION_ID = "ConversationId";
    public static final String BUNDLE_CONVERSATION_TYPE = "ConversationType";
    public static final String BUNDLE_CONVERSATION_FAVOURITE_STATUS = "ConversationFavouriteStatus";
    public static final String BUNDLE_CONVERSATION_PRESENCE_STATUS = "ConversationPresenceStatus";
    public static final String BUNDLE_CONVERSATION_NAME = "ConversationName";
    public static final String BUNDLE_REQUEST_FROM = "RequestFrom";
    public static final String BUNDLE_CONTACT_ON_NET = "ContactsOnNet";
    public static final String BUNDLE_CONVERSATION_CONTACT_ID = "ConversationContactId";
    public static final String BUNDLE_SHARED_CONTENT = "share_content";
    /**
     * 30,000, which is 30 seconds when read as milliseconds, the unit Volley's timeouts use.
     */
    public static final int VOLLEY_SOCKET_TIMEOUT = 1000 * 30;
    public static final String AUTHORISATION = "Authorization";
    public static final String BUNDLE_CONVERSATION_ACCEPT = "ACCEPT";
    /** "conversations_response_code" of the conversations response: a list, or none for this user. */
    public static final String SUCCESS_MESSAGE = "success";
    public static final String FAILED_MESSAGE = "failed";
    public static final String NO_DATA_FOUND = "No Data found";
    public static final String mUserId = "userId";
    public static final String LOADING_MESSAGE = "Please wait..";
    /**
     * Built from the external storage directory once, when the class is initialized.
     */
    public static final String databasePath = Environment.getExternalStorageDirectory().toString() + "/Seltelor/Database/";


    /**
     * JSON in which "fields" maps each address label to its control kind, "input" or "select"; the
     * one select, "State", takes its choices from the top-level array of the same name.
     */
    public static String CountryString = "{\n" +
            "        \"fields\":{\n" +
            "            \"Street address\":\"input\",\n" +
            "            \"Street address line 2\":\"input\",\n" +
            "            \"City\":\"input\",\n" +
            "            \"State\":\"select\",\n" +
            "            \"ZIP code\":\"input\"\n" +
            "        },\n" +
            "        \"State\":[\n" +
            "            \"Alaska\",\n" +
            "            \"Alabama\",\n" +
            "            \"Arkansas\",\n" +
            "            \"Arizona\",\n" +
            "            \"California\",\n" +
            "            \"Colorado\",\n" +
            "            \"Connecticut\",\n" +
            "            \"District of Columbia\",\n" +
            "            \"Delaware\",\n" +
            "            \"Florida\",\n" +
            "            \"Georgia\",\n" +
            "            \"Hawaii\",\n" +
            "            \"Iowa\",\n" +
            "            \"Idaho\",\n" +
            "            \"Illinois\",\n" +
            "            \"Indiana\",\n" +
            "            \"Kansas\",\n" +
            "            \"Kentucky\",\n" +
            "            \"Massachusetts\",\n" +
            "            \"Maryland\",\n" +
            "            \"Maine\",\n" +
            "            \"Michigan\",\n" +
            "            \"Minnesota\",\n" +
            "            \"Missouri\",\n" +
            "            \"Mississippi\",\n" +
            "            \"Montana\",\n" +
            "            \"North Carolina\",\n" +
            "            \"North Dakota\",\n" +
            "            \"Nebraska\",\n" +
            "            \"New Hampshire\",\n" +
            "            \"New Jersey\",\n" +
            "            \"New Mexico\",\n" +
            "            \"Nevada\",\n" +
            "            \"New York\",\n" +
            "            \"Ohio\",\n" +
            "            \"Oklahoma\",\n" +
            "            \"Oregon\",\n" +
            "            \"Pennsylvania\",\n" +
            "            \"Rhode Island\",\n" +
            "            \"South Carolina\",\n" +
            "            \"South Dakota\",\n" +
            "            \"Tennessee\",\n" +
            "            \"Texas\",\n" +
            "            \"Utah\",\n" +
            "            \"Virginia\",\n" +
            "            \"Vermont\",\n" +
            "            \"Washington\",\n" +
            "            \"Wisconsin\",\n" +
            "            \"West Virginia\",\n" +
            "            \"Wyoming\"\n" +
            "        ]\n" +
            "    }";
    /**
     * Both storage permissions are kept in one array so they can be requested together.
     */
    public static String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

}
