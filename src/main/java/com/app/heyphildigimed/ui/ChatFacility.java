/*
 * Runs a member chat screen that loads a support conversation, sends typed messages and image
 * attachments to a chat service, and hosts a navigation drawer for other screens. onCreate reads a
 * bearer token and chat id from the "AccessToken" preferences; with no token, requestAccessToken
 * fetches and stores them and then starts getChatFacilityMessage, otherwise the messages load at
 * once. Text goes through sendChatFacilityMessage, while camera or gallery results pass through
 * onActivityResult and getRealPathFromURI into sendAttachment; a successful send of either kind
 * reloads the whole thread. Shared state is the accessToken field, the static chatID, listView and
 * chatAdapter, and Data.checkCaptureImage, which showFileChooser and galleryIntent set before
 * onActivityResult reads it.
 */
package com.app.heyphildigimed.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.app.heyphildigimed.Data;
import com.app.heyphildigimed.R;
import com.app.heyphildigimed.ServiceHandler1;
import com.app.heyphildigimed.ServiceHandlerOld;
import com.app.heyphildigimed.adapter.ChatFacilityAdapter;
import com.app.heyphildigimed.adapter.NavDrawerListAdapter;
import com.app.heyphildigimed.model.ChatFacilityData;
import com.app.heyphildigimed.model.ChatFacilityMessage;
import com.app.heyphildigimed.model.NavDrawerItem;
import com.app.heyphildigimed.model.RequestAccessToken;
import com.app.heyphildigimed.utils.MyServices;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.UploadNotificationConfig;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.ParseException;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatFacility extends Activity{
    EditText et_message;
    ImageView btn_sliding_menu,imgViewCard,img_send,imgCamera,imgattach,imagePhoto;
    TypedArray navMenuIcons;
    String[] navMenuTitles;
    /**
     * Bearer token for the chat service, set in onCreate from preferences or by
     * requestAccessToken; the send tasks' Authorization headers read it only when the header value
     * is asked for, so they see whatever value it holds at request time.
     */
    String accessToken;
    /**
     * Static chat id put into the message-list URL and into every send request; it is an empty
     * string when the preferences hold no "ChatId" key and no token request has succeeded yet.
     */
    public static String chatID;
    String middleInitial;
    public int imagecount = 0;
    ListView mDrawerList;
    DrawerLayout mDrawerLayout;
    TextView txtDisplayName,date;
    LinearLayout left_drawer;
    Animation left2right,right2left;
    ActionBarDrawerToggle mDrawerToggle;
    NavDrawerListAdapter draweradapter;
    ArrayList<NavDrawerItem> navDrawerItems;
    /**
     * Request code for the camera intent; onActivityResult compares it with requestCode to pick
     * the camera path.
     */
    int CAMERA_REQUEST = 1888;
    /**
     * URI of the most recent camera or gallery result; getPath, getRealPathFromURI and
     * uploadMultipart read it when Data.checkCaptureImage is false.
     */
    public Uri filePath;
    /**
     * Content URI that getImageUri returns after putting the camera thumbnail into MediaStore; it
     * is read in place of filePath whenever Data.checkCaptureImage is true.
     */
    public Uri tempUri;
    /**
     * Request code for the gallery chooser; it must differ from CAMERA_REQUEST, because
     * onActivityResult tests the two codes in separate if blocks and would run both paths on a
     * clash.
     */
    int RESULT_LOAD_IMAGE = 1;
    /**
     * Request code for the storage permission request, matched in onRequestPermissionsResult.
     */
    int STORAGE_PERMISSION_CODE = 2;
    /**
     * Static so the message-loading task can set a new adapter on it; each reload replaces the
     * adapter instead of appending to it.
     */
    public static ListView listView;
    public static ChatFacilityAdapter chatAdapter;
    String image_name;
    /**
     * Bound only when the reimbursement history dialog opens; getMemberReimbursementHTML writes
     * its HTML into whichever view was bound last.
     */
    WebView webTest;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_facility_layout);
        listView = findViewById(R.id.listView);
        date = findViewById(R.id.date);
        et_message = findViewById(R.id.et_message);
        // Only the IME send action is handled, and it just hides the keyboard without sending
        // anything; returning true for that action stops the default IME handling, and any other
        // action returns false.
        et_message.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    hideKeyboard(ChatFacility.this);
                    handled = true;
                }
                return handled;
            }
        });
        // Pattern gives the full month name, a two-digit day and the full weekday name in the
        // device's default locale; a day of 5, for example, shows as "05".
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd EEEE");
        String dateString = sdf.format(new Date());
        date.setText(dateString);
        // Token and ChatId are written to this same preferences file by
        // requestAccessToken.onPostExecute; a missing key comes back as the empty-string default,
        // so the null half of the check below never fires for these values.
        SharedPreferences sp1 = getSharedPreferences("AccessToken", Context.MODE_PRIVATE);
        accessToken = sp1.getString("Token","");
        chatID = sp1.getString("ChatId","");
        // An empty token selects the two-step path (fetch token, store it, then load messages); a
        // stored token goes straight to loading, using the stored chatID in the URL.
        if (accessToken == null || accessToken.isEmpty()) {
            System.out.println("===access token 2");
            new requestAccessToken().execute();
        } else {
           System.out.println("===access token 1");
            new getChatFacilityMessage().execute();
        }
        img_send = findViewById(R.id.img_send);
        // Each tap posts the current contents of the input box, even when it is empty, as one
        // message to CHAT_SUPPORT_LINK + "/api/member/message" with the fixed channel literal.
        img_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("====1");
                System.out.println("====2"+chatID);
                System.out.println("====3"+Data.cert);
                System.out.println("====4"+Data.mobile_number);
                System.out.println("====5"+et_message.getText().toString());
                System.out.println("====HeyPhil");
                // The text is read here, into the task's constructor, before the task's
                // onPreExecute clears the field, so clearing the box does not empty the message
                // being sent.
                new sendChatFacilityMessage(chatID,Data.cert,Data.mobile_number,et_message.getText().toString(),"HeyPhil").execute(Data.CHAT_SUPPORT_LINK + "/api/member/message");
            }
        });
        imgCamera = findViewById(R.id.imgCamera);
        // On API 23 and above the camera opens only when CAMERA is already granted, and this
        // handler makes no request of its own; below API 23 runtime checks do not exist, so the
        // camera opens directly.
        imgCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(ChatFacility.this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                      showFileChooser();
                    }
                } else showFileChooser();
            }
        });
        imgattach = findViewById(R.id.imgattach);
        // The attach icon always opens the gallery chooser directly; the storage request dialog
        // path is separate and reaches galleryIntent only through onRequestPermissionsResult.
        imgattach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                galleryIntent();
            }
        });
        imagePhoto = findViewById(R.id.imagePhoto);
        // With no profile bitmap, the placeholder is chosen by Data.sex; a sex other than the two
        // literals falls to the last branch, which passes Data.bitmap even when it is null.
        if (Data.bitmap == null && Data.sex.equals("FEMALE")) {
            imagePhoto.setImageResource(R.drawable.femele_icon);
        } else if (Data.bitmap == null && Data.sex.equals("MALE")) {
            imagePhoto.setImageResource(R.drawable.male_icon);
        } else {
            imagePhoto.setImageBitmap(Data.bitmap);
        }
        imgViewCard = findViewById(R.id.imgViewCard);
        imgViewCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card screen opens only when allowed_digicard is exactly "Y", and
                // Data.IS_DEPENDENT is cleared first so that screen shows the member's own card;
                // any other value shows the access-failed dialog.
                if (Data.allowed_digicard.contentEquals("Y")) {
                    Data.IS_DEPENDENT = false;
                    Intent a = new Intent(ChatFacility.this, HeyPhilCard.class);
                    startActivity(a);
                } else {
                    final Dialog dialog = new Dialog(ChatFacility.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_loa_access_failed);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    Button btnOkay = dialog.findViewById(R.id.btnOkay);
                    btnOkay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
        txtDisplayName = findViewById(R.id.txtDisplayName);
        // A null middle initial becomes "" so the label never shows "null"; with an empty initial
        // the label has two spaces between the first and last names.
        if (Data.mi == null) {
            middleInitial = "";
        } else {
            middleInitial = Data.mi;
        }
        System.out.println(middleInitial+"===middle");
        txtDisplayName.setText(Data.first_name + " " + middleInitial + " " + Data.last_name);
        left_drawer = findViewById(R.id.left_drawer);
        right2left = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right2left);
        left2right = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left2right);
        // Titles and icons are parallel arrays read by the same index; getResourceId(i, -1) yields
        // -1 when no icon is defined at that index.
        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
        navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        mDrawerLayout = findViewById(R.id.mDrawerLayout);
        mDrawerList = findViewById(R.id.lvOptions);
        navDrawerItems = new ArrayList<NavDrawerItem>();
        System.out.println(Data.show_dental+"======"+Data.allowed_reimburse);
        // Four branches on show_dental and allowed_reimburse: indices 0 to 5 are always added, 6
        // only when show_dental is "Y", 7 only when allowed_reimburse is "Y", 10 only when
        // allowed_medgrocer is "Y", then 11 with the chat flag and 12 last; 8 and 9 are never
        // added. Example: "Y", "N" with medgrocer "Y" gives 0–6, 10, 11, 12, which is ten rows.
        // Values other than "Y" or "N" fall to the last branch.
        if (Data.show_dental.contentEquals("Y") && Data.allowed_reimburse.contentEquals("Y")){
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1), true, "",false));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1), true, "",false));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], navMenuIcons.getResourceId(6, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[7], navMenuIcons.getResourceId(7, -1)));
            if (Data.allowed_medgrocer.contentEquals("Y")){
                navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons.getResourceId(10, -1)));
            }
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1), false, "",Data.CHAT_FACILITY_ENABLED));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons.getResourceId(12, -1)));
        } else if  (Data.show_dental.contentEquals("Y") && Data.allowed_reimburse.contentEquals("N")){
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1), true, "",false));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1), true, "",false));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], navMenuIcons.getResourceId(6, -1)));
            if (Data.allowed_medgrocer.contentEquals("Y")){
                navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons.getResourceId(10, -1)));
            }
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1), false, "",Data.CHAT_FACILITY_ENABLED));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons.getResourceId(12, -1)));
        } else if  (Data.show_dental.contentEquals("N") && Data.allowed_reimburse.contentEquals("Y")){
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1), true, "",false));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1), true, "",false));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[7], navMenuIcons.getResourceId(7, -1)));
            if (Data.allowed_medgrocer.contentEquals("Y")){
                navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons.getResourceId(10, -1)));
            }
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1), false, "",Data.CHAT_FACILITY_ENABLED));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons.getResourceId(12, -1)));
        } else {
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1), true, "",false));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1), true, "",false));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
            if (Data.allowed_medgrocer.contentEquals("Y")){
                navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons.getResourceId(10, -1)));
            }
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1), false, "",Data.CHAT_FACILITY_ENABLED));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons.getResourceId(12, -1)));
        }
        // Recycle must come after every getResourceId call in the branches above, since the
        // TypedArray cannot be read once recycled.
        navMenuIcons.recycle();
        draweradapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems);
        mDrawerList.setAdapter(draweradapter);
        // Opening or closing the drawer calls invalidateOptionsMenu so the options menu is rebuilt
        // for the new state; the slide override only defers to the base class.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.rating1, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };
        // setDrawerListener replaces any listener set earlier instead of adding to it.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        btn_sliding_menu = (ImageView) findViewById(R.id.imgMenu);
        btn_sliding_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCloseDrawer();
            }
        });
        // Rows are dispatched by title rather than position because the branches above shift
        // positions; a title that matches none of the case strings exactly falls to the default
        // case and does nothing.
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                System.out.println(draweradapter.getItem(pos).getTitle()+"=====eto ang sagot");
                switch (draweradapter.getItem(pos).getTitle()) {
                    case "Account Settings":
                    {
                        openCloseDrawer();
                        Intent f = new Intent(ChatFacility.this, AccountSettings.class);
                        startActivity(f);
                        break;
                    }
                    case "Member Feedback": {
                        openCloseDrawer();
                        Intent d = new Intent(ChatFacility.this, MemberFeedback.class);
                        startActivity(d);
                        break;
                    }
                    case "Notifications": {
                        openCloseDrawer();
                        showUnderMaintenance();
                        break;
                    }
                    case "My Account": {
                        openCloseDrawer();
                        Intent a = new Intent(ChatFacility.this, MyAccount.class);
                        startActivity(a);
                        break;
                    }
                    // My Cart opens a popup anchored to the tapped row and leaves the drawer open;
                    // the drawer closes only when an item is chosen. "My Plans" opens the plans
                    // screen on its "Complete" tab, and any other item opens the wishlist.
                    case "My Cart": {
                        PopupMenu popup = new PopupMenu(getApplicationContext(), view, Gravity.RIGHT);
                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.popup_menu, popup.getMenu());
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                if (item.getTitle().toString().contentEquals("My Plans")) {
                                    openCloseDrawer();
                                    Intent a = new Intent(ChatFacility.this, MarketPlaceMyPlans.class);
                                    a.putExtra("tab", "Complete");
                                    startActivity(a);
                                } else {
                                    openCloseDrawer();
                                    Intent a = new Intent(ChatFacility.this, MarketPlaceWishlist.class);
                                    startActivity(a);
                                }
                                return true;
                            }
                        });
                        popup.show();
                        break;
                    }
                    case "My Tools": {
                        openCloseDrawer();
                        Intent e = new Intent(ChatFacility.this, MyTools.class);
                        startActivity(e);
                        break;
                    }
                    case "Dental Partners": {
                        openCloseDrawer();
                        Intent h = new Intent(ChatFacility.this, SearchDental.class);
                        startActivity(h);
                        break;
                    }
                    // Touches outside the reimbursement dialog do not close it, and it stays open
                    // beneath whatever its buttons start.
                    case "Reimbursement": {
                        openCloseDrawer();
                        final Dialog dialog = new Dialog(ChatFacility.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.reimbursement_layout);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        Button btnReqReimbursement = dialog.findViewById(R.id.btnReqReimbursement);
                        btnReqReimbursement.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent a = new Intent(ChatFacility.this, RequestReimbursement.class);
                                startActivity(a);
                            }
                        });
                        Button btnReimbursementHistory = dialog.findViewById(R.id.btnReimbursementHistory);
                        btnReimbursementHistory.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This inner dialog shadows the outer one; webTest must be bound
                                // to its WebView before the task starts, because onPostExecute
                                // writes into whatever webTest refers to when it runs.
                                final Dialog dialog = new Dialog(ChatFacility.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_reimbursement_history);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                webTest = (WebView)dialog.findViewById(R.id.webTest);
                                new getMemberReimbursementHTML().execute();
                                dialog.show();
                            }
                        });
                        dialog.show();
                        break;
                    }
                    // Log-Out, MindCare, MedGrocer and Chat Facility each start their target with
                    // FLAG_ACTIVITY_CLEAR_TOP and then finish this activity, so back navigation
                    // does not return here.
                    case "Log-Out": {
                        openCloseDrawer();
                        Intent g = new Intent(ChatFacility.this, LoginScreen.class);
                        g.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(g);
                        finish();
                        break;
                    }
                    case "MindCare": {
                        openCloseDrawer();
                        Intent x = new Intent(ChatFacility.this, MyGolana.class);
                        x.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(x);
                        finish();
                        break;
                    }
                    case "MedGrocer": {
                        openCloseDrawer();
                        Intent xx = new Intent(ChatFacility.this, MedGrocer.class);
                        xx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(xx);
                        finish();
                        break;
                    }
                    case "Chat Facility": {
                        openCloseDrawer();
                        // Chat Facility starts a fresh instance of this same activity and finishes
                        // the current one, which reruns onCreate and so reloads the token check
                        // and the message list.
                        Intent xxx = new Intent(ChatFacility.this, ChatFacility.class);
                        xxx.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(xxx);
                        finish();
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        // Starts MyServices on every onCreate; startService on a service that is already running
        // delivers a further start command to it rather than creating a second instance.
        Intent a = new Intent(ChatFacility.this, MyServices.class);
        startService(a);
    }
    /**
     * Fetches the member's reimbursement history as HTML with a GET keyed by Data.cert and reads
     * MemberReimbursementHTMLResult.ReimbursmentHTML; a null response or a JSON error leaves the
     * result null.
     */
    public class getMemberReimbursementHTML extends AsyncTask<String, Void, String> {
        ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            this.pDialog = new ProgressDialog(ChatFacility.this);
            this.pDialog.setCancelable(false);
            this.pDialog.setMessage("Please wait...");
            this.pDialog.show();
        }
        @Override
        protected String doInBackground(String... strings) {
            String reimbursementHTML = null;
            ServiceHandler1 sh = new ServiceHandler1();
            String jsonStr = sh.makeServiceCall(Data.DEFAULT_LINK + "/Members.svc/MemberReimbursmentHTML/?CertNo=" + Data.cert, ServiceHandler1.GET);
            Log.d("Response: ", "> " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject c = jsonObj.getJSONObject("MemberReimbursementHTMLResult");
                    reimbursementHTML = c.getString("ReimbursmentHTML");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler1", "Couldn't get any data from the url");
            }
            return reimbursementHTML;
        }

        @Override
        protected void onPostExecute(String s) {
            // The progress dialog is dismissed only while the activity is alive, since its window
            // goes with the destroyed activity.
            if (this.pDialog.isShowing() && !isDestroyed()) {
                this.pDialog.dismiss();
            }
            System.out.println(s+"=====html content");
           // A null result only adds an error toast; the WebView load below runs in both cases.
           if (s == null)
               Toast.makeText(ChatFacility.this, "Server error,Please try again.", Toast.LENGTH_LONG).show();
           webTest.loadDataWithBaseURL(null, s, "text/html", "utf-8", null);
        }
    }
    @Override
    public void onBackPressed() {
        Intent a = new Intent(ChatFacility.this,Dashboard.class);
        startActivity(a);
        finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<String> pathFileName = new ArrayList<String>();
        String imagepath;
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            System.out.println(data.getData()+"===========what is the image1a");
            // ACTION_IMAGE_CAPTURE without EXTRA_OUTPUT returns a small thumbnail bitmap in the
            // "data" extra, so that thumbnail, not a full-size photo, is what gets stored and
            // uploaded.
            final Bitmap photo = (Bitmap) data.getExtras().get("data");
            tempUri =  getImageUri(getApplicationContext(), photo);
            try {
                // Reads the inserted image back through the content resolver; the returned bitmap
                // is not kept, and an IOException is only printed.
                MediaStore.Images.Media.getBitmap(getContentResolver(), tempUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            filePath = data.getData();
            System.out.println(tempUri+"===========what is the image1b");
            // After showFileChooser the flag is true, so the path comes from tempUri:
            // getRealPathFromURI copies the MediaStore image into the files directory and returns
            // that copy's path.
            if (Data.checkCaptureImage) {
                imagepath = getRealPathFromURI(tempUri);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    imagepath = getRealPathFromURI(filePath);
                } else {
                    imagepath = getPath(filePath);
                }
            }
            pathFileName.add(imagepath);
            // The isFile check only logs; the upload goes ahead whether or not the path points at
            // a file.
            File f = new File(pathFileName.get(0));
            if (f.isFile()) {
              System.out.println(f+"======file");
            } else {
               System.out.println("======not  file");
            }
            // A null mobile number is sent as an empty string.
            if (Data.mobile_number == null){
                new sendAttachment(chatID,Data.cert,"",pathFileName.get(0),"HeyPhil").execute(Data.CHAT_SUPPORT_LINK + "/api/member/attachment");
            } else {
                new sendAttachment(chatID,Data.cert,Data.mobile_number,pathFileName.get(0),"HeyPhil").execute(Data.CHAT_SUPPORT_LINK + "/api/member/attachment");
            }
        }
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
            // Only a ClipData holding two or more items takes the loop; a single pick, with or
            // without a one-item ClipData, goes to the else branch and uses getData. Example:
            // three picked images run i = 0, 1, 2, and because each pass adds one path before
            // reading pathFileName.get(i), the index always matches that item.
            if (data.getClipData() != null && data.getClipData().getItemCount() >= 2) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    ClipData.Item item = data.getClipData().getItemAt(i);
                    filePath = item.getUri();
                    // galleryIntent has set the flag false, so this reads filePath; the true
                    // branch would copy the earlier camera tempUri instead. Both API-level
                    // branches call the same method.
                    if (Data.checkCaptureImage) {
                       imagepath = this.getRealPathFromURI(tempUri);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                           imagepath = this.getRealPathFromURI(this.filePath);
                        } else
                            imagepath = this.getRealPathFromURI(this.filePath);
                    }
                    pathFileName.add(imagepath);
                    // one upload per selected image
                    if (Data.mobile_number == null){
                        // Each image gets its own task, with its own progress dialog and its own
                        // reload on success; AsyncTask.execute runs these tasks one after another
                        // on the default serial executor.
                        new sendAttachment(chatID,Data.cert,"",pathFileName.get(i),"HeyPhil").execute(Data.CHAT_SUPPORT_LINK + "/api/member/attachment");
                    } else {
                        new sendAttachment(chatID,Data.cert,Data.mobile_number,pathFileName.get(i),"HeyPhil").execute(Data.CHAT_SUPPORT_LINK + "/api/member/attachment");
                    }
                }
            } else {
                filePath = data.getData();
                System.out.println(filePath+"==========filepath 2");
                if (Data.checkCaptureImage) {
                    imagepath = this.getRealPathFromURI(tempUri);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    imagepath = this.getRealPathFromURI(this.filePath);
                } else
                    imagepath = this.getRealPathFromURI(this.filePath);
                pathFileName.add(imagepath);
                File f = new File(pathFileName.get(0));
                System.out.println(f+"======file content");
                if (f.isFile() == true) {
                    System.out.println(f+"======file");
                } else
                    System.out.println("======not  file");
                if (Data.mobile_number == null){
                    new sendAttachment(chatID,Data.cert,"",pathFileName.get(0),"HeyPhil").execute(Data.CHAT_SUPPORT_LINK + "/api/member/attachment");
                } else {
                    new sendAttachment(chatID,Data.cert,Data.mobile_number,pathFileName.get(0),"HeyPhil").execute(Data.CHAT_SUPPORT_LINK + "/api/member/attachment");
                }
            }
        }
    }
    /**
     * Saves the bitmap into MediaStore under the title "Title" through insertImage and turns the
     * returned content URI string into a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }
    /**
     * Uploads the current image with the upload-service library to CHAT_SUPPORT_LINK +
     * "/app/upload_attachment.php", as file field "image" plus a "name" parameter, with a random
     * UUID as upload id and up to two retries. The path comes from getPath on tempUri or filePath,
     * chosen by Data.checkCaptureImage; any exception is shown as a toast.
     */
    public void uploadMultipart() {
        String certNo = Data.cert;
        System.out.println(certNo+"===============is there cert");
        String filepath;
        if (Data.checkCaptureImage) {
            filepath = getPath(tempUri);
        } else {
            filepath = getPath(filePath);
        }
        try {
            String uploadId = UUID.randomUUID().toString();
            new MultipartUploadRequest(this, uploadId, Data.CHAT_SUPPORT_LINK + "/app/upload_attachment.php")
                    .addFileToUpload(filepath, "image")
                    .addParameter("name", image_name)
                    .setNotificationConfig(new UploadNotificationConfig())
                    .setMaxRetries(2)
                    .startUpload();
        } catch (Exception exc) {
           System.out.println("Error "+exc.getMessage());
            Toast.makeText(this, exc.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Only logs tempUri; both branches print the same value with different tags.
     */
    public void loadImage() {
        if (Data.checkCaptureImage) {
          System.out.println(tempUri+"=========what is the image111");
        } else {
          System.out.println(tempUri+"=========what is the image1112");
        }
    }
    /**
     * Reads the picked image through the content resolver when data is present, discarding the
     * result, then uploads it through uploadMultipart and calls loadImage.
     */
    private void onSelectFromGalleryResult(Intent data) {
        if (data != null) {
            try {
                MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        uploadMultipart();
        loadImage();
    }
    /**
     * Resolves a document URI to a file path in two queries: column 0 of the first row is cut
     * after its last ":" (for example "image:42" becomes "42", and a value with no ":" is kept
     * whole), then that id is looked up as _id in external images to return the DATA column.
     */
    public String getPath(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        String document_id = cursor.getString(0);
        document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
        cursor.close();
        cursor = getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_id = ? ", new String[] { document_id }, null);
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        cursor.close();
        return path;
    }
    /**
     * Shows a rationale dialog first when the system says one is due, and requests
     * READ_EXTERNAL_STORAGE from its OK button; otherwise it requests the permission directly. The
     * negative button only dismisses.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            new AlertDialog.Builder(this)
                    .setTitle("Permission Needed")
                    .setMessage("This Permission is needed to Read Files")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(ChatFacility.this,
                                    new String[] {android.Manifest.permission.READ_EXTERNAL_STORAGE }, STORAGE_PERMISSION_CODE);
                        }
                    })
                    .setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[] {android.Manifest.permission.READ_EXTERNAL_STORAGE }, STORAGE_PERMISSION_CODE);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == STORAGE_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                galleryIntent();
                Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Permission not Granted", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Copies the content behind the URI into the app's private files directory under the
     * provider's display name and returns that copy's absolute path. A file with the same name is
     * overwritten, and the path is returned even when the copy throws, because the exception is
     * only logged.
     */
    public String getRealPathFromURI(Uri uri) {
        File file;
        Cursor returnCursor = getContentResolver().query(uri, null, null, null, null);
        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        returnCursor.moveToFirst();
        // Wrapping the display name in File and taking getName keeps only its last path segment,
        // so the copy always lands directly inside getFilesDir.
        String name = new File(returnCursor.getString(nameIndex)).getName();
        file = new File(getBaseContext().getFilesDir(), name);
        try {
            InputStream inputStream = getBaseContext().getContentResolver().openInputStream(uri);
            FileOutputStream outputStream = new FileOutputStream(file);
            int read = 0;
            // A fixed 1 MiB buffer (1 * 1024 * 1024 = 1,048,576 bytes), as a provider's stream may
            // report nothing available. The loop copies chunks of at most that size until read
            // returns -1.
            int maxBufferSize = 1 * 1024 * 1024;

            final byte[] buffers = new byte[maxBufferSize];
            while ((read = inputStream.read(buffers)) != -1) {
                outputStream.write(buffers, 0, read);
            }
            inputStream.close();
            outputStream.close();
            Log.e("File Path", "Path " + file.getAbsolutePath());
        } catch (Exception e) {
            Log.e("Exception", e.getMessage());
        }
        return file.getAbsolutePath();
    }
    /**
     * Sets Data.checkCaptureImage before launching, so onActivityResult reads tempUri; when no app
     * can handle the capture intent, nothing launches but the flag stays set.
     */
    private void showFileChooser() {
        Data.checkCaptureImage = true;
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(cameraIntent, CAMERA_REQUEST);
        }
    }
    public void galleryIntent() {
        Data.checkCaptureImage = false;
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), RESULT_LOAD_IMAGE);
    }
    /**
     * Hides the keyboard using the focused view's window token; when nothing has focus, a new
     * detached View is used in its place, and its token is null.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * Loads messages for a fixed case number from the chat service into ChatFacilityData objects;
     * its onPostExecute only dismisses the progress dialog and does nothing with the list.
     */
    public class getMessage extends AsyncTask<String, Void, ArrayList<ChatFacilityData>> {
        ArrayList<ChatFacilityData> chatLister;
        String errorMsg;
        boolean successFlag;
        ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(ChatFacility.this);
            pDialog.setCancelable(false);
            pDialog.setMessage("Please wait...");
            pDialog.show();
        }
        @Override
        protected ArrayList<ChatFacilityData> doInBackground(String... strings) {
            JSONArray msgrr = new JSONArray();
            chatLister = new ArrayList<ChatFacilityData>();
            ServiceHandler1 sh = new ServiceHandler1();
            System.out.println("=======url"+Data.CHAT_SUPPORT_LINK+"/api/get/heyphil/message/?caseNo=201801021224");
            String jsonStr = sh.makeServiceCall(Data.CHAT_SUPPORT_LINK+"/api/get/heyphil/message/?caseNo=201801021224", ServiceHandler1.GET);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Key names must match the server's spelling exactly, including
                    // "ErrorMesssage"; a missing key throws JSONException, which stops parsing at
                    // that point.
                    errorMsg = jsonObj.getString("ErrorMesssage");
                    JSONObject jsonOb = jsonObj.getJSONObject("Response");
                    msgrr = jsonOb.getJSONArray("Message");
                    for (int i = 0; i < msgrr.length(); i++) {
                        JSONObject jobb = msgrr.getJSONObject(i);
                        int id = jobb.getInt("Id");
                        String caseNo = jobb.getString("CaseNo");
                        String name = jobb.getString("Name");
                        String initial = jobb.getString("Initial");
                        String msg = jobb.getString("Msg");
                        String sendDate = jobb.getString("SendDate");
                        String senderType = jobb.getString("SenderType");
                        String msgType = jobb.getString("MessageType");
                        String urlPath = jobb.getString("UrlPath");
                        String docName = jobb.getString("DocName");
                        String docSize = jobb.getString("DocSize");
                        String docType = jobb.getString("DocType");
                        chatLister.add(new ChatFacilityData(id, caseNo, name, initial, msg, sendDate, senderType, msgType, urlPath, docName, docSize, docType));
                    }
                    // "Successful" is read after the loop, so a parse error anywhere in the array
                    // leaves successFlag false.
                    successFlag = jsonObj.getBoolean("Successful");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler1", "Couldn't get any data from the url");
            }
            return chatLister;
        }
        @Override
        protected void onPostExecute(ArrayList<ChatFacilityData> result) {
            if (pDialog.isShowing() && !isDestroyed())
                pDialog.dismiss();
        }
    }
    /**
     * Loads the full conversation for chatID and maps each entry of the "response" array to a
     * ChatFacilityMessage; onPostExecute shows the new list on success and a toast with the
     * server's error text otherwise.
     */
    public class getChatFacilityMessage extends AsyncTask<String, Void, ArrayList<ChatFacilityMessage>> {
        private ArrayList<ChatFacilityMessage> response;
        private String errorMsg;
        private boolean successFlag;
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(ChatFacility.this);
            pDialog.setCancelable(false);
            pDialog.setMessage("Please wait...");
            pDialog.show();
        }
        @Override
        protected ArrayList<ChatFacilityMessage> doInBackground(String... strings) {
            JSONArray jsonArray = new JSONArray();
            response = new ArrayList<ChatFacilityMessage>();
            ServiceHandler1 sh = new ServiceHandler1();
          System.out.println("=======url"+Data.CHAT_SUPPORT_LINK+"/api/member/message/?chatId="+chatID);
            String jsonStr = sh.makeServiceCall(Data.CHAT_SUPPORT_LINK + "/api/member/message/?chatId="+chatID, ServiceHandler1.GET);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    jsonArray = jsonObj.getJSONArray("response");
                    System.out.println("====1"+jsonArray);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jj = jsonArray.getJSONObject(i);
                        int id = jj.getInt("id");
                        String chatId = jj.getString("chatId");
                        String cxName = jj.getString("cxName");
                        String msg = jj.getString("msg");
                        String sentDateTime = jj.getString("sentDateTime");
                        String senderType = jj.getString("senderType");
                        String attachment = jj.getString("attachment");
                        String urlPath = jj.getString("urlPath");
                        String messageType = jj.getString("messageType");
                        response.add(new ChatFacilityMessage(id,chatId,cxName,msg,sentDateTime,senderType,attachment,urlPath,messageType));
                    }
                    // successful and the error text are read only after the whole array parses, so
                    // any JSON error leaves successFlag false and errorMsg null.
                    successFlag = jsonObj.getBoolean("successful");
                    System.out.println("======2"+successFlag);
                    errorMsg = jsonObj.getString("errorMesssage");
                    System.out.println("======3"+errorMsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler1", "Couldn't get any data from the url");
            }
            return response;
        }
        @Override
        protected void onPostExecute(ArrayList<ChatFacilityMessage> result) {
            if (pDialog.isShowing() && !isDestroyed())
                pDialog.dismiss();
            // response is assigned at the start of doInBackground, so it is non-null here and the
            // outcome turns on successFlag alone; success builds a new adapter over the whole
            // list.
            if (response !=null) {
                if (successFlag) {
                    System.out.println(successFlag + "===111==" + errorMsg);
                    chatAdapter = new ChatFacilityAdapter(ChatFacility.this,result);
                    listView.setAdapter(chatAdapter);
                } else {
                    Toast.makeText(ChatFacility.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * Asks the chat service for access with Data.cert and expects a "response" object holding
     * chatId, token and expiryDate; on success it stores token and chat id and then chains the
     * message load.
     */
    public class requestAccessToken extends AsyncTask<String, Void, ArrayList<RequestAccessToken>> {
        private ArrayList<RequestAccessToken> response;
        private String errorMsg;
        private boolean successFlag;
        ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(ChatFacility.this);
            pDialog.setCancelable(false);
            pDialog.setMessage("Please wait...");
            pDialog.show();
        }
        @Override
        protected ArrayList<RequestAccessToken> doInBackground(String... strings) {
            response = new ArrayList<RequestAccessToken>();
            ServiceHandler1 sh = new ServiceHandler1();
            System.out.println("=======url" + Data.CHAT_SUPPORT_LINK + "/api/member/access/?certNo="+Data.cert);
            String jsonStr = sh.makeServiceCall(Data.CHAT_SUPPORT_LINK + "/api/member/access/?certNo="+Data.cert, ServiceHandler1.GET);
            System.out.println("======1");
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject jsonOb = jsonObj.getJSONObject("response");
                    String chatId = jsonOb.getString("chatId");
                    String token = jsonOb.getString("token");
                    String expiryDate = jsonOb.getString("expiryDate");
                    // The entry is added before "successful" is read, so successFlag can be true
                    // only when result holds exactly one element, which the get(0) calls in
                    // onPostExecute rely on.
                    response.add(new RequestAccessToken(chatId, token, expiryDate));
                    successFlag = jsonObj.getBoolean("successful");
                    errorMsg = jsonObj.getString("errorMesssage");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler1", "Couldn't get any data from the url");
            }
            return response;
        }
        @Override
        protected void onPostExecute(ArrayList<RequestAccessToken> result) {
            if (pDialog.isShowing() && !isDestroyed())
                pDialog.dismiss();
            System.out.println(successFlag+"=====successful");
            if (successFlag) {
                accessToken = result.get(0).getToken();
                chatID = result.get(0).getChatId();
                System.out.println("=====22"+chatID);
                SharedPreferences sp = getSharedPreferences("AccessToken", Context.MODE_PRIVATE);
                SharedPreferences.Editor Ed = sp.edit();
                Ed.putString("Token", accessToken);
                Ed.putString("ChatId", chatID);
                // commit writes the preferences synchronously so the next onCreate finds the
                // token; the message load chained next uses the fields just set, not the
                // preferences.
                Ed.commit();
                 new getChatFacilityMessage().execute();
            } else {
                Toast.makeText(ChatFacility.this, errorMsg, Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Posts one image file with chat id, certificate, mobile number and channel as a multipart
     * form, authorised with the bearer token; on a successful reply it reloads the conversation,
     * otherwise it toasts the server's error text.
     */
    public class sendAttachment extends AsyncTask<String, Void, Void> {
        private String errorMessage;
        private boolean successful;
        private ProgressDialog pDialog;
        private String chatId;
        private String certNo;
        private String mobileNo;
        private String attachment;
        private String channel;
        public sendAttachment(String chatId,String certNo,String mobileNo,String attachment,String channel){
            this.chatId = chatId;
            this.certNo = certNo;
            this.mobileNo = mobileNo;
            this.attachment = attachment;
            this.channel = channel;
        }
        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(ChatFacility.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected Void doInBackground(String... arg0) {
            JSONObject json = new JSONObject();
            File myFile = new File(attachment);
            // The header value is built inside getValue, so "Bearer " + accessToken reflects the
            // field at the moment the request reads the header; getElements returns an empty
            // array.
            Header header = new Header() {
                @Override
                public String getName() {
                    return "Authorization";
                }
                @Override
                public String getValue() {
                    String val = "Bearer"+" "+accessToken;
                    return val;
                }
                @Override
                public HeaderElement[] getElements() throws ParseException {
                    return new HeaderElement[0];
                }
            };
            try {
                json.put("ChatId", chatId);
                json.put("CertNo",certNo);
                json.put("MobileNo", mobileNo);
                json.put("Channel",channel);
                System.out.println("====access");
                System.out.println(myFile+"====file");
                System.out.println(chatId+"====chatId");
                System.out.println(certNo+"====certNo");
                System.out.println(mobileNo+"====mobileNo");
                System.out.println(channel+"====channel");
                // Each part name must match what the attachment endpoint expects; the StringBody
                // constructors can throw UnsupportedEncodingException, which is why that exception
                // is caught below.
                MultipartEntity m = new MultipartEntity();
                m.addPart("Attachment",new FileBody(myFile));
                m.addPart("ChatId",new StringBody(chatId));
                m.addPart("CertNo",new StringBody(certNo));
                m.addPart("MobileNo",new StringBody(mobileNo));
                m.addPart("Channel",new StringBody(channel));
                ServiceHandlerOld sh = new ServiceHandlerOld();
                // Making a request to url and getting response
                String data = sh.makeServiceCall(arg0[0], ServiceHandlerOld.POST, null, header, m);
                System.out.println(data+"====raw data1");
                JSONObject  jsonObject = new JSONObject(data);
                successful = jsonObject.getBoolean("successful");
                errorMessage = jsonObject.getString("errorMesssage");
            } catch (JSONException e) {
                e.printStackTrace();
                System.out.println(e+"====raw data2");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                System.out.println(e+"====raw data3");
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void v) {
            if (pDialog.isShowing() && !isDestroyed())
                pDialog.dismiss();
            if (successful) {
                new getChatFacilityMessage().execute();
            } else {
                Toast.makeText(ChatFacility.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Posts one text message as a JSON body with ChatId, CertNo, MobileNo, Msg and Channel under
     * the bearer token, then reloads the conversation on success or toasts the server's error
     * text.
     */
    public class sendChatFacilityMessage extends AsyncTask<String, Void, Void> {
        ProgressDialog pDialogChatsendMessage;
        private String errorMessage;
        private boolean successful;
        private String chatId;
        private String certNo;
        private String mobileNo;
        private String message;
        private String channel;
        public sendChatFacilityMessage(String chatId, String certNo,String mobileNo,String message,String channel){
            this.chatId = chatId;
            this.certNo = certNo;
            this.mobileNo = mobileNo;
            this.message = message;
            this.channel = channel;
        }
        @Override
        protected void onPreExecute() {
            // The input box is cleared before the request starts; from here on the typed text
            // exists only in this task's message field.
            et_message.setText("");
            pDialogChatsendMessage = new ProgressDialog(ChatFacility.this);
            pDialogChatsendMessage.setCancelable(false);
            pDialogChatsendMessage.setMessage("Please wait...");
            pDialogChatsendMessage.show();
        }
        @Override
        protected Void doInBackground(String... arg0) {
            JSONObject json = new JSONObject();
            Header header = new Header() {
                @Override
                public String getName() {
                    return "Authorization";
                }
                @Override
                public String getValue() {
                    String val = "Bearer"+" "+accessToken;
                    return val;
                }
                @Override
                public HeaderElement[] getElements() throws ParseException {
                    return new HeaderElement[0];
                }
            };
            try {
                json.put("ChatId", chatId);
                json.put("CertNo",certNo);
                json.put("MobileNo", mobileNo);
                json.put("Msg",message);
                json.put("Channel",channel);
                ServiceHandlerOld sh = new ServiceHandlerOld();
                // StringEntity(String) can throw UnsupportedEncodingException, caught below; the
                // explicit application/json content type tells the server to parse the body as
                // JSON.
                StringEntity se = new StringEntity(json.toString());
                se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                // Making a request to url and getting response
                String data = sh.makeServiceCall(arg0[0], ServiceHandlerOld.POST, se, header, null);
                System.out.println(data+"====raw data");
                JSONObject  jsonObject = new JSONObject(data);
                successful = jsonObject.getBoolean("successful");
                errorMessage = jsonObject.getString("errorMesssage");
            } catch (JSONException e) {
                e.printStackTrace();
                System.out.println(e+"====raw data");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                System.out.println(e+"====raw data");
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void v) {
            if (pDialogChatsendMessage.isShowing() && !isDestroyed())
                pDialogChatsendMessage.dismiss();
            if (successful) {
                new getChatFacilityMessage().execute();
            } else {
                Toast.makeText(ChatFacility.this, errorMessage, Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Toggles the left drawer: an open drawer is closed, and a closed one is refreshed and opened.
     */
    public void openCloseDrawer() {
        if (mDrawerLayout.isDrawerOpen(left_drawer)) {
            mDrawerLayout.closeDrawer(left_drawer);
        } else {
            // The profile image is set from Data.bitmap on every open; without one, the
            // placeholder chosen in onCreate stays.
            if (Data.bitmap != null) imagePhoto.setImageBitmap(Data.bitmap);
            mDrawerLayout.openDrawer(left_drawer);
        }
    }
    /**
     * Shows a title-less notice dialog for the Notifications entry; back or the OK button closes
     * it.
     */
    public void showUnderMaintenance() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_zero_message);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        Button btnOkay = dialog.findViewById(R.id.btnOkay);
        btnOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
