/*
 * Keeps the app's process-wide state in public static fields: the backend's service links, the
 * signed-in member's profile and entitlements, and values one screen sets for another to read. The
 * links come from setBackend, which the static initializer runs when the class first loads, so a
 * link read anywhere already holds the base from the system property or the local default. Calling
 * setBackend again rewrites all eight links and both assistant properties together.
 */
package com.app.heyphildigimed;

import android.graphics.Bitmap;

import com.app.heyphildigimed.model.CartDetails;
import com.app.heyphildigimed.model.Dependents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shared state of the app: the signed-in member, the screens' hand-overs and the service links.
 */
public class Data {

    // Every service link derives from one setting: the backend's base address.
    public static final String BACKEND_SETTING = "heyphil.backend";

    public static String DEFAULT_LINK, DEFAULT_LINK_PROCEDURE, PCAREWEBSERVICES, TELEMED_LINK,
            MARKET_PLACE_LINK, HEYPHIL_PAYMENT, CHAT_SUPPORT_LINK, MERCHANT_LINK;

    static {
        // Reads the base from a system property and falls back to port 8089 on the device's own
        // loopback address when the property is unset.
        setBackend(System.getProperty(BACKEND_SETTING, "http://127.0.0.1:8089"));
    }

    /**
     * Builds each link by appending a fixed path to base, so base should carry no trailing slash:
     * a base of X gives X/WebServices and X/MarketPlace/.
     */
    public static void setBackend(String base) {
        DEFAULT_LINK = base + "/WebServices";
        DEFAULT_LINK_PROCEDURE = base + "/Procedure";
        PCAREWEBSERVICES = base + "/PcareWebServices";
        TELEMED_LINK = base + "/Telemed";
        // Only this link and HEYPHIL_PAYMENT end in a slash; the other six links do not.
        MARKET_PLACE_LINK = base + "/MarketPlace/";
        HEYPHIL_PAYMENT = base + "/Payment/";
        CHAT_SUPPORT_LINK = base + "/ChatSupport";
        MERCHANT_LINK = base + "/Merchant";
        // The Watson SDK reads its service and token URLs as settings too.
        System.setProperty("ASSISTANT_URL", base + "/Assistant");
        System.setProperty("ASSISTANT_AUTH_URL", base + "/IAM");
    }

    // The signed-in member
    public static String cert, username, first_name, last_name, mi, Fname, Lname, sex, birthday,
            civil_status, home_address, mobile_number, MOBILE_NO, email;
    public static String ape, riders, effectivity_date, expiration_date, policyno, agreement_no,
            agreement_name, member_type;
    /**
     * Each flag starts as "N", so until the member's data sets it, the feature reads as not
     * allowed.
     */
    public static String allowed_digicard = "N", allowed_loa = "N", show_dental = "N",
            allowed_reimburse = "N", allowed_medgrocer = "N", allowed_mindcare = "N";
    public static boolean CHAT_FACILITY_ENABLED;
    public static Bitmap bitmap;
    public static boolean hasPhoto;
    /**
     * These lists start empty rather than null, so they can be iterated before anything fills
     * them.
     */
    public static ArrayList<Dependents> DEPENDENTS_LIST = new ArrayList<Dependents>();
    public static ArrayList<HashMap<String, String>> maternity_benefits = new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> ape_benefits = new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> dental_benefits = new ArrayList<HashMap<String, String>>();

    // The digital card of a dependent
    public static boolean IS_DEPENDENT;
    public static String DEPENDENTS_NAME, DEPENDENTS_CERT, DEPENDENTS_AGREENO, DEPENDENTS_EFF_DATE,
            DEPENDENTS_EXP_DATE, DEPENDENTS_BEN_LIMIT_HTML;

    // Dashboard tile height, in pixels
    public static float COMPUTED_HEIGHT;

    // LOA hand-over
    public static boolean PRINCIPAL_NOT_DEPENDENT, checkLOA;
    public static String DEPENDENTS_CERT_DROPDOWN, DEPENDENTS_NAME_DROPDOWN, PROVIDER_NAME, PROVIDER_CODE,
            GLOBAL_DOCTOR_NAME, doctorCode, doctorPcode, City;

    // Telemedicine and the assistant chat
    // Empty until the assistant chat asks for them: the Dashboard tile opens TelemedDocInfo without.
    public static String Complaint = "", specialization_new = "";
    public static String questions, productUrl, telemeddocuser, telemeddoccontact,
            telemeddocname, telemeddocspecialization, telemeddocprc, telemedmembernumber_link, getDate,
            getImageName, requestDoctorPOST, flagmessage, requestRowID, flagCode, redirectSec, postImage,
            cancelRequest, telemedstatus, telemedmessage, telemedconvo;
    public static boolean checkCaptureImage, checkDoctorsClick, checkTelemedClick, telemedDocFLoad,
            REQUEST_CREATED, checkIfLoad, checkIfCancelAppear, isBack, checkIfNotTwenty, checkIfCameraBack,
            checkIfNotAvailable, checkIfDialogAccomodateAppear;
    public static int callCounter;
    public static List<String> productList = new ArrayList<String>(), productID = new ArrayList<String>(),
            productContent = new ArrayList<String>(), productImage = new ArrayList<String>(),
            productDescription = new ArrayList<String>();
    public static HashMap<String, String> PriceList = new HashMap<String, String>();

    // Marketplace
    public static String CART_SESSION = "", MERCHANT_CATEGORY;
    /**
     * Unlike the other lists here, CART_DETAILS starts null and stays null until a screen assigns
     * it.
     */
    public static ArrayList<CartDetails> CART_DETAILS;

    // Notifications
    public static boolean PushNotification;
    public static ArrayList<HashMap<String, String>> Notification = new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> AllNotification = new ArrayList<HashMap<String, String>>();
}
