/*
 * Runs a member's online consultation screen: it collects a mobile number, asks the server for a
 * doctor, creates a call request, lets the member attach gallery or camera images that are
 * uploaded and listed, and polls the request's status. Most state passes through static fields of
 * Data, which the AsyncTask inner classes read to build GET URLs and write when they parse the
 * JSON replies; ServiceHandler1 performs each request. The tasks chain from their onPostExecute:
 * updateContactNumber starts GetDoctorTelemed, which starts postRequestCall or shows the contact
 * dialog again, and getImageName starts GetStatusResult, which reschedules itself while the status
 * says waiting or accomodate. Data.isBack, set by the back and cancel handlers, stops that
 * polling.
 */
package com.app.heyphildigimed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.app.heyphildigimed.adapter.CameraImageAdapter;
import com.app.heyphildigimed.model.ImageInfo;
import com.app.heyphildigimed.ui.ChatBubbleActivity;
import com.app.heyphildigimed.ui.LoginScreen;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.UploadNotificationConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Activity whose views, upload state and request flags are shared by the anonymous listeners and
 * the inner AsyncTask classes below; each task makes its HTTP call in doInBackground, and the
 * tasks that show a progress dialog show and dismiss it on the main thread in onPreExecute and
 * onPostExecute.
 */
public class TelemedDocInfo extends Activity {

    ListView lv_doctor;
    Button btn_back,upload,btn_call,btn_rate,cancelRequest;
    TextView tv_docname,tv_docspecialization,tv_docstatus,tv_message,tv_prcno,tv_timer,tv_status;
    EditText etMobileNumber;
    String mobile_number;

    /**
     * Rows of image metadata keyed DateSaved, ImageFileName, RequestRowID and UploadedBy. Local
     * picks add rows in which every key except the name holds an empty string, and getImageName
     * clears the list and refills it from the server.
     */
    ArrayList<HashMap<String, String>> ImageTelemedList = new ArrayList<>();

    /**
     * Request code for the gallery chooser; onActivityResult tells it apart from CAMERA_REQUEST,
     * so the two values must stay different.
     */
    private int PICK_IMAGE_REQUEST = 1;
    private Context context = this;
    JSONArray jsonArray = null;
    LinearLayout llDocsInfo,llDocName,llSpecs, llPRCNo;
    ArrayList<HashMap<String, String>> DoctorTelemedList = new ArrayList<>();
    JSONArray JsonArray = null;
    ListAdapter DoctorTelemedadapter;
    ListAdapter ImageTelemedadapter;
    /**
     * Stays false until the first postRequestCall starts; after that the call button asks before
     * queueing another request. It is set in onPreExecute, so it becomes true even when that
     * request fails.
     */
    boolean isFirstCall;

    ImageLoader imageLoader;
    ImageView img_account;

    /**
     * URL for the online-doctor lookup. The call button's handler builds it and GetDoctorTelemed
     * reads it later; getImageName declares its own field with the same name, which hides this one
     * inside that task.
     */
    String telemeddoc_link;

    String [] myStringArray;
    int[] myImageArray;
    /**
     * Images shown in the list. Each camera or gallery pick appends one ImageInfo that pairs the
     * generated name with a content URI, and loadImage hands this list to a new adapter.
     */
    ArrayList<ImageInfo> imageInfo;
    CameraImageAdapter imageAdapter;

    public RatingBar ratingBar;
    /**
     * Absolute path of the file last planned by setImageUri, returned by getImagePath.
     */
    private String imgPath;
    private final String TAG = "TelemedDocInfo";
    /**
     * Request code for the camera intent started by showFileChooser.
     */
    private static final int CAMERA_REQUEST = 1034;//CaptureImage
    /**
     * True after a camera result and false after a gallery pick. loadImage reads it when an item
     * is tapped, so it reflects the latest pick, not the tapped item.
     */
    boolean isRotate;
    private Dialog custom_dialog;
    /**
     * Status URL, rebuilt by each GetStatusResult before its request runs; because it is static,
     * all instances share one value.
     */
    public static String urlink;
    public static final String EXTRAT_SIP_SESSION_ID = "SipSession";
    private BroadcastReceiver mSipBroadCastRecv;
    private static final String SIP_SERVER_HOST = "203.0.113.10";
    private static final String SIP_DOMAIN = "203.0.113.10";
    private static final String SIP_PASSWORD = "SIP_PASSWORD_PLACEHOLDER";
    private static final int SIP_SERVER_PORT = 5060;

    /**
     * URI from the last result intent; uploadMultipart resolves it unless Data.checkCaptureImage
     * says a camera image is pending.
     */
    public Uri filePath;
    /**
     * MediaStore URI of the last camera thumbnail, produced by getImageUri; uploadMultipart
     * resolves this one when Data.checkCaptureImage is true.
     */
    public Uri tempUri;
    File photoFile;
    /**
     * Counter used in the generated image names. It starts at zero for each activity instance and
     * is raised before use, so the first image is IMAGE1.
     */
    public int imagecount = 0;

    /**
     * Progress dialog shared by getImageName and postImage; updateContactNumber and convoCall
     * declare their own fields that hide it.
     */
    ProgressDialog pDialog;

    /**
     * Binds the views, resets the per-screen flags in Data, fills the mobile field and wires the
     * buttons. Nothing is requested from the server here; network work starts only from a button
     * press or a picker result.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telemeddocinfo);
        // ADJUST_RESIZE shrinks the layout above the soft keyboard, so the keyboard does not cover
        // it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        imageInfo = new ArrayList<>();
        // telemedDocFLoad starts true here, and GetStatusResult clears it once the status is
        // waiting or accomodate. REQUEST_CREATED stays false until a convoCall finishes, and
        // onBackPressed reads it.
        Data.telemedDocFLoad = true;
        Data.REQUEST_CREATED = false;
        lv_doctor = (ListView) findViewById(R.id.listView);
        tv_docname = (TextView) findViewById(R.id.docname);
        tv_docspecialization = (TextView) findViewById(R.id.docspecialization);
        tv_docstatus = (TextView) findViewById(R.id.docstatus);
        tv_message = (TextView) findViewById(R.id.message);
        tv_prcno = (TextView) findViewById(R.id.tv_prcno);
        tv_timer = (TextView) findViewById(R.id.tv_timer);
        btn_back = (Button) findViewById(R.id.btn_back);
        upload = (Button) findViewById(R.id.btn_upload);
        btn_call = (Button) findViewById(R.id.btn_call);
        etMobileNumber = (EditText) findViewById(R.id.etMobileNumber);

        System.out.println(Data.MOBILE_NO + "======mobile====" + Data.mobile_number);
        // Prefers Data.MOBILE_NO, which the contact dialog's confirm button stores, over
        // Data.mobile_number, and falls back to an empty string, so the field is never given null.
        // For example MOBILE_NO null and mobile_number "09000000000" gives "09000000000".
        if (Data.MOBILE_NO != null) {
            System.out.println("=============faker1");
            if (!Data.MOBILE_NO.isEmpty()) {
                System.out.println("=============faker1a");
                mobile_number = Data.MOBILE_NO;
            } else {
                System.out.println("=============faker1b");
                mobile_number = "";
            }
        } else {
            if (Data.mobile_number != null) {
                System.out.println("=============faker2");
                if (!Data.mobile_number.isEmpty()) {
                    System.out.println("===faker2a" + Data.mobile_number + "=============faker2a");
                    mobile_number = Data.mobile_number;
                } else {
                    System.out.println("=============faker2b");
                    mobile_number = "";
                }
            } else {
                System.out.println("=============faker3");
                mobile_number = "";
            }
        }

        System.out.println("=========mobo" + mobile_number);
        etMobileNumber.setText(mobile_number);

        llDocsInfo = (LinearLayout) findViewById(R.id.llDocsInfo);
        llDocName = (LinearLayout) findViewById(R.id.llDocName);
        llSpecs = (LinearLayout) findViewById(R.id.llSpecs);
        llPRCNo = (LinearLayout) findViewById(R.id.llPRCNo);

        img_account = (ImageView) findViewById(R.id.img_account);

        tv_status = (TextView) findViewById(R.id.tv_status);

        Button btn_refresh = (Button) findViewById(R.id.btn_refresh);

        cancelRequest = (Button) findViewById(R.id.btn_cancelrequest);

        // Set true on every create; the upload button's handler clears it again.
        Data.checkIfLoad = true;

        btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty field, or fewer than 11 characters, stops here with a toast. The length
                // check counts every character, so spaces count too: "0917 123 45" has 11
                // characters and passes.
                if (etMobileNumber.getText().toString() == null || etMobileNumber.getText().toString().isEmpty()) {
                    Toast.makeText(TelemedDocInfo.this, "Please input your mobile number.", Toast.LENGTH_SHORT).show();
                }
                else if (etMobileNumber.getText().length() < 11) {
                    Toast.makeText(TelemedDocInfo.this, "Only mobile numbers accepted. Please try again.", Toast.LENGTH_SHORT).show();
                } else {

                    System.out.println("=======button enable not");
                    System.out.println("==========nsan ang error1");
                        // The queue count sent is one more than Data.callCounter. This handler
                        // does not write callCounter back, so repeated presses send the same
                        // count.
                        int queueCount = Data.callCounter;
                        queueCount = queueCount + 1;

                        // Spaces are turned into %20 by hand, while the complaint goes through
                        // Uri.encode, which also escapes reserved characters such as & and ?. The
                        // URL is only stored here; GetDoctorTelemed sends it later, after the
                        // contact dialog is confirmed.
                        if (Data.telemeddocuser != null) {
                            telemeddoc_link = Data.TELEMED_LINK + "/UserAccount.svc/GetOnlineDoctors/?CertNo="
                                    + Data.cert.replaceAll(" ", "%20")
                                    + "&ChiefComplaint=" + Uri.encode(Data.Complaint)
                                    + "&Specialization=" + Data.specialization_new.replaceAll(" ", "%20")
                                    + "&TelemedUserName=" + Data.telemeddocuser.replaceAll(" ", "%20")
                                    + "&QueCount=" + queueCount;
                        } else {

                            telemeddoc_link = Data.TELEMED_LINK + "/UserAccount.svc/GetOnlineDoctors/?CertNo="
                                    + Data.cert.replaceAll(" ", "%20")
                                    + "&ChiefComplaint=" + Uri.encode(Data.Complaint)
                                    + "&Specialization=" + Data.specialization_new.replaceAll(" ", "%20")
                                    + "&TelemedUserName=" + Data.telemeddocuser
                                    + "&QueCount=" + queueCount;
                        }

                        // The first press sends a request with an empty doctor username right
                        // away. Once any earlier request has started, the user must accept a
                        // confirmation dialog before another request is queued.
                        if (isFirstCall == false) {
                            System.out.println("=====first call 1a");
                            new postRequestCall("").execute();
                        } else {
                            System.out.println("=====first call 2a");
                            final Dialog dialog = new Dialog(TelemedDocInfo.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_queue_another_doctor);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            Button btnYes = dialog.findViewById(R.id.btnYes);
                            btnYes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new postRequestCall("").execute();
                                    dialog.dismiss();
                                }
                            });

                            Button btnNo = dialog.findViewById(R.id.btnNo);
                            btnNo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            dialog.show();
                        }

                }
                Log.d("TelemedDocInfo", "TELEMED COANFAFFF" + Data.telemeddoccontact);
            }
        });

        // With a request showing (Data.checkIfCancelAppear) the user must confirm first. Every
        // path that finishes the activity sets Data.isBack beforehand, which makes a running
        // GetStatusResult stop instead of polling again.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println(Data.checkIfCancelAppear + "=======info");

                if (Data.checkIfCancelAppear) {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    System.out.println("=======back 1");
                                    Data.isBack = true;
                                    Data.checkIfNotTwenty = true;
                                    // finish() only schedules the close, so the fall-through into
                                    // the negative case still dismisses the dialog.
                                    finish();
                                    // falls through to dismiss the dialog

                                case DialogInterface.BUTTON_NEGATIVE:
                                    System.out.println("=======back 2");
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("Are you sure that you want to go back?").setPositiveButton("Yes", dialogClickListener)
                            .setNegativeButton("No", dialogClickListener).show();
                } else {
                    Data.isBack = true;
                    finish();
                }
                // These two assignments run as soon as the button is pressed, before the user
                // answers the confirmation dialog, and whatever the answer turns out to be.
                Data.questions = "consultation online";
                Data.checkIfCameraBack = false;
            }
        });

        // Clears the conversation state and stops status polling through Data.isBack, then tells
        // the server through postCancelRequest. When that task completes it reopens the contact
        // dialog rather than leaving the screen.
        cancelRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Data.isBack = true;
                Data.checkIfNotAvailable = false;
                Data.questions = "consultation online";
                Data.telemedconvo = "";
                new postCancelRequest().execute();
            }
        });

        // Refresh reloads the request's images from the server, then getImageName restarts status
        // polling.
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new getImageName().execute();
            }
        });

        // Shows the doctor already stored in Data by an earlier lookup.
        try {
            tv_docname.setText(Data.telemeddocname);
            tv_docspecialization.setText(Data.telemeddocspecialization);

            // Masks the first four characters of the PRC number: "1234567" becomes "XXXX567". A
            // value of one to three characters makes substring throw, and the catch below turns
            // that into a jump to LoginScreen.
            if(Data.telemeddocprc != null && !Data.telemeddocprc.isEmpty()) {
                String output = "XXXX" + Data.telemeddocprc.substring(4);
                tv_prcno.setText("PRC No: " + output);
            }

        } catch (Exception e){
            // Any exception while filling the doctor fields opens the login screen and closes this
            // one.
            Intent intent = new Intent(TelemedDocInfo.this, LoginScreen.class);
            startActivity(intent);
            finish();
        }

        myStringArray = new String [] {"IMAGE NAME 1","IMAGE NAME 2","IMAGE NAME 3"};

        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before the picker opens; onCreate sets it true again on the next create.
                Data.checkIfLoad = false;
                selectImage();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("===============1");
    }

    /**
     * Rebinds the list to a new CameraImageAdapter over imageInfo and resets the item listener, so
     * it is called after every change to imageInfo. ImageTelemedList is only logged here, so rows
     * refreshed from the server do not change what the list shows.
     */
    public void loadImage(){

        System.out.println(ImageTelemedList.toString() + "=====ano laman neto");

        imageAdapter = new CameraImageAdapter(this, imageInfo);
        lv_doctor.setAdapter(imageAdapter);

        lv_doctor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {

                final Dialog dialog = new Dialog(TelemedDocInfo.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.telemedimage_layout);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                ImageView img_image = (ImageView) dialog.findViewById(R.id.img_consult);

                // Camera images (isRotate true) are scaled with fit().centerCrop(), which waits
                // for the ImageView to be measured, fills it and crops the excess; gallery images
                // load at their own size.
                if(isRotate) {
                    Picasso.get().load(imageAdapter.getItem(pos).getFilePath()).fit().centerCrop().into(img_image);
                }else {
                    Picasso.get().load(imageAdapter.getItem(pos).getFilePath()).into(img_image);
                }

                Log.d(TAG, imageAdapter.getItem(pos).getFilePath() + "TEST IMAGE EXTENSION" + imageAdapter.getItem(pos).getFileName());

                dialog.show();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Shows a dialog with the typed number. Confirming saves it in Data.MOBILE_NO, builds the
     * update URL and starts updateContactNumber, whose completion runs GetDoctorTelemed, which
     * leads either to this dialog again or to postRequestCall. Declining only closes the dialog.
     */
    public void showContactNumber(){

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.telemed_membercontact);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps are ignored, so only yes or no closes the dialog.
        dialog.setCancelable(false);

        dialog.show();

        Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
        Button btn_no = (Button) dialog.findViewById(R.id.btn_no);

        TextView tv_contact = (TextView) dialog.findViewById(R.id.tv_number);
        tv_contact.setText(etMobileNumber.getText().toString());

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Data.MOBILE_NO = etMobileNumber.getText().toString();
                // The cert is concatenated as it is; only spaces in the number become %20.
                Data.telemedmembernumber_link = Data.TELEMED_LINK + "/UserAccount.svc/UpdateMemberMobileNo/?CertNo=" + Data.cert +
                        "&NewMobileNo=" + etMobileNumber.getText().toString().replaceAll(" ", "%20");

                new updateContactNumber().execute();

                dialog.dismiss();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows a rating dialog that cannot be cancelled. Its submit button shows a confirmation
     * toast, opens ChatBubbleActivity and finishes this activity. GetStatusResult calls this once
     * the status is neither waiting nor accomodate.
     */
    public void showAllTelemedDoctors(){
        final Dialog dialog = new Dialog(TelemedDocInfo.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.telemed_rate);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();

        btn_rate = (Button)dialog.findViewById(R.id.btn_submitrate);
        RatingBar ratingBar = (RatingBar)dialog.findViewById(R.id.ratingBar);

        btn_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "Your rate was successfully submitted!", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(TelemedDocInfo.this, ChatBubbleActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Offers the gallery or cancel. The tapped item is matched by its label text, so renaming an
     * entry in items also means changing the matching equals checks. Both SDK branches run the
     * same code.
     */
    private void selectImage() {
        final CharSequence[] items = {"Choose from Library", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onClick(DialogInterface dialog, int item) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (items[item].equals("Choose from Library"))
                        galleryIntent();
                    else if (items[item].equals("Cancel"))
                        dialog.dismiss();
                } else {
                    if (items[item].equals("Choose from Library"))
                        galleryIntent();
                    else if (items[item].equals("Cancel"))
                        dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Uploads one image to upload_attachment.php through the background upload service, with the
     * file in part "image" and imageName as the text field "name". The path comes from tempUri
     * after a camera shot (Data.checkCaptureImage) and from filepath otherwise, both resolved
     * through getPath. The upload runs asynchronously, so this method returns before it finishes,
     * and setMaxRetries(2) lets the service retry up to twice.
     */
    public void uploadMultipart(String imageName, Uri filepath) {

        String path;
        if (Data.checkCaptureImage) {
            path = getPath(tempUri);
        } else {
            path = getPath(filepath);
        }

        try {
            // A random UUID gives each upload its own id, so the service tracks every upload
            // separately.
            String uploadId = UUID.randomUUID().toString();
            System.out.println(imageName + "======image name");
            //Creating a multi part request
            new MultipartUploadRequest(this, uploadId, Data.TELEMED_LINK + "/uploads/upload_attachment.php")
                    .addFileToUpload(path, "image") //Adding file
                    .addParameter("name", imageName) //Adding text parameter to the request
                    .setNotificationConfig(new UploadNotificationConfig())
                    .setMaxRetries(2)
                    .startUpload(); //Starting the upload

        } catch (Exception exc) {
            // Errors thrown while building or starting the request are shown to the user as a
            // toast with the exception message.
            System.out.println("Error " + exc.getMessage());
            Toast.makeText(this, exc.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resolves a content URI to a file path with two queries. The first column of the first row is
     * read as a document id and cut after its last colon, so "image:42" becomes "42". That id is
     * then looked up by _ID in the external images table, and its DATA column is returned, or null
     * when no image has that id.
     */
    public String getPath(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        String document_id = cursor.getString(0);
        document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
        cursor.close();

        cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
        if (!cursor.moveToFirst()) {
            // Not an image of the device's media store: there is no file path to upload.
            cursor.close();
            return null;
        }
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

        // The display name is read only for the log below.
        String filename = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));

        cursor.close();

        Log.d(TAG, "IMAGE PATH::" + path);
        Log.d(TAG, "IMAGE FILE NAME::" + filename);

        return path;
    }

    /**
     * Clearing checkCaptureImage makes uploadMultipart resolve the picked URI instead of the last
     * camera URI. The chooser returns to onActivityResult with PICK_IMAGE_REQUEST.
     */
    private void galleryIntent() {
        Data.checkCaptureImage = false;
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    /**
     * Sets checkCaptureImage so the later upload uses tempUri, then starts the camera only if some
     * app can handle ACTION_IMAGE_CAPTURE; otherwise nothing happens and the flag stays set. No
     * output URI is given, so the camera returns only a small bitmap in the result extras.
     */
    private void showFileChooser() {
        Data.checkCaptureImage = true;

        System.out.println("========capture photo");

        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(cameraIntent, CAMERA_REQUEST);
        }
    }

    /**
     * Handles both pickers; other request codes and results other than RESULT_OK are ignored. Each
     * accepted image gets a generated name, is appended to Data.getImageName, is added to both
     * lists, is uploaded, and is then shown through loadImage.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            System.out.println("==========filepath 1x");
            Bundle extras = data.getExtras();
            System.out.println("==========filepath 1xa");
            // The "data" extra is the thumbnail bitmap the camera returns when no output file was
            // requested; getImageUri stores it in MediaStore to get a URI that getPath can
            // resolve.
            Bitmap photo = (Bitmap) extras.get("data");
            System.out.println(photo + "==========filepath 1xb");
            tempUri = getImageUri(getApplicationContext(), photo);
            System.out.println("==========filepath 1xc");

            // uploadMultipart does not resolve filePath for this result because showFileChooser
            // set Data.checkCaptureImage, so it resolves tempUri instead.
            filePath = data.getData();
            System.out.println(filePath + "==========filepath 1");
            long currentTime = Calendar.getInstance().getTimeInMillis();

            // Names follow IMAGE<count>_<cert>_<millis>; with count 2, cert C1 and time 123456 the
            // name is IMAGE2_C1_123456. The millisecond time keeps names from different sessions
            // apart even though the count restarts with each activity.
            imagecount++;
            String convertcount = Integer.toString(imagecount);
            String createFile;

            Log.d(TAG, "IMAGE COUNT::" + convertcount);

            String date = String.valueOf(currentTime);

            Data.getDate = date;

            createFile = Data.cert + "_" + Data.getDate;

            String name = "IMAGE" + convertcount + "_" + Data.cert + "_" + Data.getDate;

            // Data.getImageName collects every name joined by semicolons, for example
            // IMAGE1_C1_100;IMAGE2_C1_200, and postRequestCall sends this list as ImageFileName.
            if (Data.getImageName != null && !Data.getImageName.isEmpty()) {
                Data.getImageName = Data.getImageName + ";" + name;
                System.out.println("======image 2" + Data.getImageName);
            } else {
                Data.getImageName = name;
                System.out.println("======image 1" + Data.getImageName);
            }

            System.out.println("======image after" + Data.getImageName);

            // Local rows carry only the file name; the other three keys are empty strings.
            HashMap<String, String> image = new HashMap<>();

            image.put("DateSaved", "");
            image.put("ImageFileName", name);
            image.put("RequestRowID", "");
            image.put("UploadedBy", "");
            ImageTelemedList.add(image);
            imageInfo.add(new ImageInfo(name, tempUri));
            isRotate = true;
            uploadMultipart(name, filePath);
            loadImage();
        }

        else if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK) {
            System.out.println("==========filepath 2x");
            // Gallery results carry the picked content URI in getData(), and both the upload and
            // the list item use it.
            filePath = data.getData();
            System.out.println(filePath + "==========filepath 2");
            isRotate = false;
            onSelectFromGalleryResult(data);
        }
    }

    /**
     * Saves the bitmap into the device's MediaStore images with the title "Title" and returns the
     * URI of the new entry, parsed from the string that insertImage returns.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Uses the same naming, list and upload steps as the camera branch, except that the upload
     * starts before the name is appended to Data.getImageName and the list item uses the gallery
     * URI itself.
     */
    private void onSelectFromGalleryResult(Intent data) {

        Log.d(TAG, "DATA::" + data);

        Bitmap bm = null;

        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        System.out.println(data.getData() + "==========filepath 222");

        long currentTime = Calendar.getInstance().getTimeInMillis();

        imagecount++;
        String convertcount = Integer.toString(imagecount);
        String createFile;

        Log.d(TAG, "IMAGE COUNT::" + convertcount);

        String date = String.valueOf(currentTime);

        Data.getDate = date;

        createFile = Data.cert + "_" + Data.getDate;

        String name = "IMAGE" + convertcount + "_" + Data.cert + "_" + Data.getDate;
        uploadMultipart(name, filePath);

        if (Data.getImageName != null && !Data.getImageName.isEmpty()) {
            Data.getImageName = Data.getImageName + ";" + name;
        } else {
            Data.getImageName = name;
        }

        HashMap<String, String> image = new HashMap<>();
        image.put("DateSaved", "");
        image.put("ImageFileName", name);
        image.put("RequestRowID", "");
        image.put("UploadedBy", "");
        ImageTelemedList.add(image);
        System.out.println(data.getData() + "==========filepath 223");
        imageInfo.add(new ImageInfo(name, data.getData()));
        System.out.println(data.getData() + "==========filepath 224");
        loadImage();
    }

    /**
     * With a request showing (Data.checkIfCancelAppear) it asks for confirmation and on yes opens
     * ChatBubbleActivity; both REQUEST_CREATED branches do the same thing. Otherwise it sets
     * Data.isBack and closes normally. The two assignments at the end run at once, before any
     * answer.
     */
    @Override
    public void onBackPressed() {

        System.out.println(Data.checkIfCancelAppear + "======info 2");
        if (Data.checkIfCancelAppear) {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {

                        case DialogInterface.BUTTON_POSITIVE:

                            Data.isBack = true;
                            Data.checkIfNotTwenty = true;

                            if (!Data.REQUEST_CREATED) {
                                System.out.println("======cancel 1");
                                Intent intent = new Intent(TelemedDocInfo.this, ChatBubbleActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                System.out.println("======cancel 2");
                                Intent intent = new Intent(TelemedDocInfo.this, ChatBubbleActivity.class);
                                startActivity(intent);
                                finish();
                            }
                            dialog.dismiss();
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Are you sure that you want to cancel request ?").setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).show();
        }
        else {
            Data.isBack = true;
            super.onBackPressed();
        }

        Data.questions = "consultation online";
        Data.checkIfCameraBack = false;
    }

    /**
     * Shows a full-screen popup whose OK button starts convoCall and then closes the popup.
     */
    private void showConvoCall() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final PopupWindow popupWindow = new PopupWindow(inflater.inflate(R.layout.popup_convocall, null, false),
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(-1);
        // 0xE6000000 is black with alpha 230 out of 255, about 90 percent opaque, so the screen
        // behind stays faintly visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xE6000000));
        popupWindow.setOutsideTouchable(true);

        final Button btnNoticeOk = (Button) popupWindow.getContentView().findViewById(R.id.btnNoticeOk);
        btnNoticeOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new convoCall().execute();
                popupWindow.dismiss();
            }
        });

        (findViewById(R.id.llTelemedDocInfo)).post(new Runnable() {
            // Posting to the root layout delays showAtLocation until that view is attached and has
            // the window token a PopupWindow needs.
            public void run() {
                popupWindow.showAtLocation((View) findViewById(R.id.llTelemedDocInfo), Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * Plans a PNG named image<millis>.png in the external DCIM folder, remembers its absolute path
     * for getImagePath and returns a file URI for it; no file is created here.
     */
    public Uri setImageUri() {
        // Store image in dcim
        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/", "image" + new Date().getTime() + ".png");
        Uri imgUri = Uri.fromFile(file);
        this.imgPath = file.getAbsolutePath();
        return imgUri;
    }

    public String getImagePath() {
        return imgPath;
    }

    /**
     * Looks up the DATA column for a media URI through managedQuery, which ties the cursor to the
     * activity's lifecycle. Returns null only when the query gives no cursor.
     */
    public String getAbsolutePath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }
        return null;
    }

    /**
     * Creates a consultation request for the stored cert, complaint and image names, either naming
     * telemedDoctor or leaving the doctor empty. The reply's ReturnMessage, RequestRowID and
     * SuccessFlag go into Data, and onPostExecute then opens the call popup, the contact dialog or
     * an error dialog.
     */
    private class postRequestCall extends AsyncTask<Void, Void, Void> {

        ProgressDialog pDialogRequest;

        String telemedDoctor;

        public postRequestCall(String telemedDoctor) {
            this.telemedDoctor = telemedDoctor;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            String cert = Data.cert;
            Log.d("TelemedDocInfo", "TELEMED CONVO WORKING::" + Data.Complaint);
            // The semicolon-joined image names and the doctor username are concatenated as they
            // are; only the complaint is encoded.
            Data.requestDoctorPOST = Data.TELEMED_LINK + "/ReverseCall.svc/Request/?TokenID=234234&PolicyNo=&CertNo="+ Data.cert + "&ChiefComplaint=" + Uri.encode(Data.Complaint) + "&ImageFileName="+ Data.getImageName +"&TelemedUserName=" + telemedDoctor + "&MemberUserName=&Convo=";
            System.out.println(Data.requestDoctorPOST + "=========api url");
            isFirstCall = true;
            // Cleared, so a failed call shows this error and not the last request's result.
            Data.flagCode = null;
            // This default is the text the error dialog shows when no response arrives or the JSON
            // lacks RequestResult.
            Data.flagmessage = "Couldn't get any data from the url";
            pDialogRequest = new ProgressDialog(TelemedDocInfo.this);
            pDialogRequest.setMessage("Please Wait...");
            pDialogRequest.setCancelable(false);
            pDialogRequest.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Creating service handler class instance
            ServiceHandler1 sh = new ServiceHandler1();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(Data.requestDoctorPOST, ServiceHandler1.GET);

            if (jsonStr != null) {
                try {
                    Object json2 = new JSONTokener(jsonStr).nextValue();

                    json2 = ((JSONObject) json2).getJSONObject("RequestResult");

                    // All three keys are read before any is stored, so a reply missing one of them
                    // leaves Data unchanged.
                    String returnMessage = ((JSONObject) json2).getString("ReturnMessage");
                    String RequestRowID = ((JSONObject) json2).getString("RequestRowID");
                    String flagcode = ((JSONObject) json2).getString("SuccessFlag");
                    Data.flagmessage = returnMessage;
                    Data.requestRowID = RequestRowID;
                    Data.flagCode = flagcode;

                } catch (final JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Log.e("ServiceHandler1", "Couldn't get any data from the url");
            }
            Log.d("TelemedDocInfo", " JSON STR::" + jsonStr);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The dialog is dismissed only while the activity is still alive, so no window that
            // has already been removed is touched.
            if (pDialogRequest.isShowing() && !isDestroyed())
                pDialogRequest.dismiss();

            System.out.println("===========error message" + Data.flagmessage);

            // Writing "0".equals keeps a null flag, left by a failed request, out of the success
            // branch. For example SuccessFlag "0" opens the call popup, while "1" with any other
            // message shows the error dialog.
            if ("0".equals(Data.flagCode)) {
                showConvoCall();
            }
            else {
                // The exact server text chooses the contact-number dialog, so any other wording of
                // this message goes to the generic error dialog.
                if (Data.flagmessage.contentEquals("Invalid Telemed Doctor Username!")) {
                    showContactNumber();
                } else {
                    final Dialog dialog = new Dialog(TelemedDocInfo.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_error_message);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    TextView txtErrorMessage = dialog.findViewById(R.id.txtErrorMessage);
                    txtErrorMessage.setText(Data.flagmessage);

                    Button btnClose = dialog.findViewById(R.id.btnClose);
                    btnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }
            }

            if ("0".equals(Data.requestRowID)) {
            }
        }
    }

    /**
     * Looks up an online doctor with telemeddoc_link, copies the first entry's details into Data,
     * shows them, and picks the next step from that entry's SuccessFlag.
     */
    private class GetDoctorTelemed extends AsyncTask<Void, Void, Void> {

        ProgressDialog pDialogDoctor;
        String successflag;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialogDoctor = new ProgressDialog(TelemedDocInfo.this);
            pDialogDoctor.setMessage("Gathering doctor information...");
            pDialogDoctor.setCancelable(false);
            pDialogDoctor.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Creating service handler class instance
            ServiceHandler1 sh = new ServiceHandler1();
            System.out.println(telemeddoc_link + "=============linked");
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(telemeddoc_link, ServiceHandler1.GET);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                     JSONArray jsonArray = jsonObj.getJSONArray("GetOnlineDoctorsResult");
                     System.out.println(jsonArray.toString() + "============api before1234");

                    // only the first doctor in the result is used
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);

                        // All keys are read before any is stored, so an entry missing one of them
                        // leaves Data unchanged and successflag null.
                        if(i==0) {
                            String DoctorName = c.getString("DoctorName");
                            String Email = c.getString("Email");
                            String MobileNo = c.getString("MobileNo");
                            String PRCNo = c.getString("PRCNo");
                            String ReturnMessage = c.getString("ReturnMessage");
                            String Specialization = c.getString("Specialization");
                            String UserName = c.getString("UserName");
                            String Status = c.getString("Status");

                            String WaitingCount = c.getString("WaitingCount");
                            String RequestRowID = c.getString("RequestRowID");
                            String RedirectSec = c.getString("RedirectSec");
                            String successFlag = c.getString("SuccessFlag");

                            Data.telemeddocname = DoctorName;
                            Data.telemeddocuser = UserName;
                            Data.telemeddocspecialization = Specialization;
                            Data.telemeddoccontact = MobileNo;
                            Data.telemeddocprc = PRCNo;
                           Data.redirectSec = RedirectSec;
                            successflag = successFlag;

                            Log.d("TelemedDocInfo", "GET DOCTOR NAME" + DoctorName);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Log.e("ServiceHandler1", "Couldn't get any data from the url");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Clearing isBack lets a later GetStatusResult keep polling after an earlier back or
            // cancel set it.
            Data.isBack = false;

            llDocsInfo.setVisibility(View.VISIBLE);
            llDocName.setVisibility(View.VISIBLE);
            llPRCNo.setVisibility(View.VISIBLE);
            llSpecs.setVisibility(View.VISIBLE);

            tv_docname.setText(Data.telemeddocname);
            tv_docspecialization.setText(Data.telemeddocspecialization);
            if(Data.telemeddocprc != null && !Data.telemeddocprc.isEmpty()) {
                System.out.println(Data.telemeddocprc + "=====prc number1");
                // Unlike onCreate, this shows the PRC number as received, without the XXXX mask.
                tv_prcno.setText("PRC No: " + Data.telemeddocprc);
            }

            // MOBILE_NO is used when it is non-empty; otherwise Data.mobile_number is used as it
            // is, which may be null or empty.
            if (Data.MOBILE_NO != null && !Data.MOBILE_NO.isEmpty())
            {
                System.out.println("==========best url 1");
                mobile_number = Data.MOBILE_NO;
            }
            else
            {
                System.out.println("==========best url 2");
                mobile_number = Data.mobile_number;
            }

            etMobileNumber.setText(mobile_number);

            if (pDialogDoctor.isShowing() && !isDestroyed())
                pDialogDoctor.dismiss();

            // successflag is null when the request failed, the array was empty or a key was
            // missing. Flag "1" asks for the contact number again; any other value requests a call
            // with the found doctor's username, so flag "0" with UserName "drx" sends
            // TelemedUserName=drx.
            if (successflag == null)
            {
                Toast.makeText(getApplicationContext(), "Couldn't get any data from the url", Toast.LENGTH_LONG).show();
            }
            else if (successflag.contentEquals("1"))
            {
                System.out.println("========successflag 1");
                showContactNumber();
            }
            else
            {
                System.out.println("========successflag 2");
                new postRequestCall(Data.telemeddocuser).execute();
            }
        }
    }

    /**
     * Sends the new mobile number built by showContactNumber, keeps the reply's ReturnMessage in
     * Data.flagmessage, and then starts GetDoctorTelemed, even when the update failed.
     */
    private class updateContactNumber extends AsyncTask<Void, Void, Void> {

        /**
         * This field hides the activity's pDialog inside this task.
         */
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(TelemedDocInfo.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // Creating service handler class instance
            ServiceHandler1 sh = new ServiceHandler1();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(Data.telemedmembernumber_link, ServiceHandler1.GET);

            if (jsonStr != null) {
                try {
                    JSONObject jObj = new JSONObject(jsonStr);

                    JSONArray jsonArr = jObj.getJSONArray("UpdateMemberMobileNoResult");

                    // Each element overwrites flagmessage, so with several entries the last one is
                    // shown, and an empty array leaves the previous message.
                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject c = jsonArr.getJSONObject(i);
                        String ReturnMessage = c.getString("ReturnMessage");

                        Data.flagmessage = ReturnMessage;
                        Log.d("TelemedDocInfo", "FLAG MESSAGE::" + Data.flagmessage);
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler1", "Couldn't get any data from the url");
            }
            Log.d("TelemedDocInfo", " JSON STR::" + jsonStr);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (pDialog.isShowing() && !isDestroyed())
                pDialog.dismiss();

            // The toast below reads flagmessage right after GetDoctorTelemed is started; that task
            // does not write flagmessage, so the toast still shows this update's reply.
            new GetDoctorTelemed().execute();

            Toast.makeText(getApplicationContext(), Data.flagmessage, Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Fetches the current request's image list into ImageTelemedList, redraws the list and then
     * starts one GetStatusResult.
     */
    private class getImageName extends AsyncTask<Void, Void, Void> {

        /**
         * Built when the task object is created, so it uses the requestRowID that is current at
         * construction.
         */
        private String telemeddoc_link = Data.TELEMED_LINK + "/ReverseCall.svc/RequestImages/?TokenID=21312&&RequestRowID=" + Data.requestRowID;
        String jsonStr;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared on the main thread before the background fill, so a failed request leaves
            // the list empty.
            ImageTelemedList.clear();
            pDialog = new ProgressDialog(TelemedDocInfo.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Creating service handler class instance
            ServiceHandler1 sh = new ServiceHandler1();
            // Making a request to url and getting response
            jsonStr = sh.makeServiceCall(telemeddoc_link, ServiceHandler1.GET);
            System.out.println(telemeddoc_link + "=====telemed");
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Getting JSON Array node
                    jsonArray = jsonObj.getJSONArray("RequestImagesResult");
                    // Any exception, including a missing key, stops the loop but keeps the rows
                    // added so far.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);

                        String DateSaved = c.getString("DateSaved");
                        String ImageFileName = c.getString("ImageFileName");
                        String RequestRowID = c.getString("RequestRowID");
                        String UploadedBy = c.getString("UploadedBy");

                        HashMap<String, String> image = new HashMap<>();

                        image.put("DateSaved", DateSaved);
                        image.put("ImageFileName", ImageFileName);
                        image.put("RequestRowID", RequestRowID);
                        image.put("UploadedBy", UploadedBy);

                        ImageTelemedList.add(image);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler1", "Couldn't get any data from the url");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (!isDestroyed()) pDialog.dismiss();
            loadImage();

            // A null body means the request failed; a body that could not be parsed still reports
            // success here.
            Toast.makeText(getApplicationContext(), jsonStr == null ? "Couldn't get any data from the url" : "LOAD IMAGE NAME SUCCESSFULLY", Toast.LENGTH_LONG).show();
            // Starts the status polling loop; each refresh press starts another loop alongside any
            // that is already running.
            new GetStatusResult().execute();
        }
    }
    
    /**
     * Registers Data.getImageName with the request as an ADD image update, stores the
     * ReturnMessage, and then opens the call popup while a toast shows the message and row id.
     */
    private class postImage extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // UserName is the fixed text sampleuser. Only spaces in the names are encoded; the
            // semicolons are sent as they are.
            Data.postImage=Data.TELEMED_LINK + "/ReverseCall.svc/UpdateImage/?TokenID=234234&UpdateType="+ "ADD"
                    +"&UserType=member&UserName="+ "sampleuser"
                    +"&RequestRowID="+ Data.requestRowID
                    +"&ImageFileName=" + Data.getImageName.replaceAll(" ", "%20");
            System.out.println(Data.postImage + "==========upload url");
            pDialog = new ProgressDialog(TelemedDocInfo.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Creating service handler class instance
            ServiceHandler1 sh = new ServiceHandler1();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(Data.postImage, ServiceHandler1.GET);
            System.out.println(Data.postImage + "========upload image");
            if (jsonStr != null) {
                try {
                    Object json2 = new JSONTokener(jsonStr).nextValue();

                    json2 = ((JSONObject) json2).getJSONObject("UpdateImageResult");

                    String returnMessage = ((JSONObject) json2).getString("ReturnMessage");

                    Data.flagmessage = returnMessage;

                } catch (final JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Log.e("ServiceHandler1", "Couldn't get any data from the url");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (!isDestroyed()) pDialog.dismiss();
            showConvoCall();
            Toast.makeText(getApplicationContext(), Data.flagmessage + " "+Data.requestRowID, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks the server to set up the call between the member and Data.telemeddocuser, using the
     * number typed in the edit field. onPostExecute sets Data.REQUEST_CREATED regardless of the
     * reply or a failed request, and onBackPressed reads that flag.
     */
    public class convoCall extends AsyncTask<Void, Void, Void> {

        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(TelemedDocInfo.this);
            pDialog.setCancelable(false);
            pDialog.setMessage("Please Wait...");
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            ServiceHandler1 sh = new ServiceHandler1();

            // Recomputes mobile_number with the same precedence as onCreate: MOBILE_NO, then
            // mobile_number, then an empty string.
            if (Data.MOBILE_NO != null) {
                if (!Data.MOBILE_NO.isEmpty()) {
                    mobile_number = Data.MOBILE_NO;
                } else {
                    mobile_number = "";
                }
            } else {
                if (Data.mobile_number != null && Data.mobile_number.replaceAll(" ", "") != null) {
                    if (!Data.mobile_number.isEmpty()) {
                        mobile_number = Data.mobile_number;
                    } else {
                        mobile_number = "";
                    }
                } else {
                    mobile_number = "";
                }
            }

            // The number sent comes from the edit field, not from mobile_number computed above.
            String link = Data.TELEMED_LINK + "/ConCall.svc/RequestCall/?MemberUserName=" + Data.username
                    + "&MemberMobileNo=" + etMobileNumber.getText().toString()
                    + "&DoctorsUserName=" + Data.telemeddocuser;
            String jsonStr = sh.makeServiceCall(link, ServiceHandler1.GET);

            if (jsonStr != null) {
                try {
                    JSONObject jObj = new JSONObject(jsonStr);

                    JSONArray jsonArr = jObj.getJSONArray("RequestCallResult");

                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject c = jsonArr.getJSONObject(i);
                        String RequestRowID = c.getString("RequestRowID");
                        String ReturnMessage = c.getString("ReturnMessage");
                        String SuccessFlag = c.getString("SuccessFlag");
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler1", "Couldn't get any data from the url");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (pDialog.isShowing() && !isDestroyed())
                pDialog.dismiss();


            Data.REQUEST_CREATED = true;
        }
    }

    /**
     * Cancels the current request on the server using the doctor username and Data.requestRowID,
     * stores the returned message and row id, and then reopens the contact-number dialog so the
     * member can request again.
     */
    private class postCancelRequest extends AsyncTask<Void, Void, Void> {

        ProgressDialog pDialogCancel;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Built in onPreExecute, so it uses the row id that is current when the task starts.
            Data.cancelRequest = Data.TELEMED_LINK + "/ReverseCall.svc/UpdateRequest/?TokenID=234234&UpdateType=Cancel&UserType=Member&UserName=" + Data.telemeddocuser + "&RequestRowID=" +  Data.requestRowID;

            pDialogCancel = new ProgressDialog(TelemedDocInfo.this);
            pDialogCancel.setMessage("Please wait...");
            pDialogCancel.setCancelable(false);
            pDialogCancel.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Creating service handler class instance
            ServiceHandler1 sh = new ServiceHandler1();

            // Making a request to url and getting response

            System.out.println(Data.cancelRequest + "===========cancel url");
            String jsonStr = sh.makeServiceCall(Data.cancelRequest, ServiceHandler1.GET);

            if (jsonStr != null) {
                try {
                    Object json2 = new JSONTokener(jsonStr).nextValue();

                    json2 = ((JSONObject) json2).getJSONObject("UpdateRequestResult");

                    String returnMessage = ((JSONObject) json2).getString("ReturnMessage");
                    // The returned row id replaces Data.requestRowID, so later image or status
                    // calls use whatever the server sent back for the cancel.
                    String RequestRowID = ((JSONObject) json2).getString("RequestRowID");
                    Data.flagmessage = returnMessage;
                    Data.requestRowID = RequestRowID;

                } catch (final JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Log.e("ServiceHandler1", "Couldn't get any data from the url");
            }
            Log.d("TelemedDocInfo", " JSON STR::" + jsonStr);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (pDialogCancel.isShowing() && !isDestroyed())
                pDialogCancel.dismiss();

            showContactNumber();
        }
    }

    /**
     * Polls the request's status. Each run fetches RequestDetails for Data.requestRowID and,
     * unless Data.isBack is set, starts the next run itself while the status contains waiting or
     * accomodate. The next run starts as soon as the last reply is handled, with no delay in
     * between.
     */
    public class GetStatusResult extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Because urlink is static, it is rebuilt here with the current row id before each
            // poll.
            urlink = Data.TELEMED_LINK + "/ReverseCall.svc/RequestDetails/?TokenID=21312&&RequestRowID=" + Data.requestRowID;

            Log.d(TAG, "REQUEST ROW ID" + Data.requestRowID);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Creating service handler class instance
            ServiceHandler1 sh = new ServiceHandler1();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(urlink, ServiceHandler1.GET);
            Log.d("Getting Information: ", ">" + urlink);
            Log.d("Getting Information: ", ">>>>>" + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Getting JSON Array node
                    jsonArray = jsonObj.getJSONArray("RequestDetailsResult");
                    // Each element overwrites the status and message, so the last entry wins. A
                    // failed request or an empty array leaves the previous values in Data, so the
                    // branch chosen below repeats.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        Data.telemedstatus = c.getString("Status");
                        Data.telemedmessage = c.getString("Message");

                        Log.d("ASADAFAF: ", "> " + Data.telemedstatus);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Data.isBack ends the loop: the back button, the back key and cancel set it, and
            // GetDoctorTelemed clears it.
            if (Data.isBack) {
                Toast.makeText(getApplicationContext(), "BREAK", Toast.LENGTH_LONG).show();
            } else {
                // Matching is a case-insensitive substring test, so "Waiting for doctor" keeps
                // polling. The accomodate alert appears only while the flag set by the waiting
                // branch is true; polling pauses while the alert is open, and its OK button clears
                // the flag and resumes polling.
                if (Data.telemedstatus != null && Data.telemedstatus.toLowerCase().contains("waiting")) {
                    Data.checkIfDialogAccomodateAppear = true;
                    Data.telemedDocFLoad = false;
                    Log.d(TAG, "THIS 1" + Data.telemedstatus);
                    new GetStatusResult().execute();
                } else if (Data.telemedstatus != null && Data.telemedstatus.toLowerCase().contains("accomodate")) {
                    Data.telemedDocFLoad = false;
                    if (Data.checkIfDialogAccomodateAppear) {
                        AlertDialog alertDialog = new AlertDialog.Builder(TelemedDocInfo.this).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setMessage("Accomodate");
                        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Data.checkIfDialogAccomodateAppear = false;
                                        dialog.dismiss();
                                        new GetStatusResult().execute();
                                    }
                                });
                        alertDialog.show();
                        Log.d(TAG, "THIS 1" + Data.telemedstatus);
                    } else {
                        new GetStatusResult().execute();
                        Log.d(TAG, "THIS ELSE" + Data.telemedstatus);
                    }
                }
                else if (Data.telemedstatus != null)
                {
                    // Any other non-null status ends polling and shows the rating dialog; a null
                    // status ends it without any message.
                    Data.checkIfNotAvailable = false;
                    Data.telemedconvo = "";
                    showAllTelemedDoctors();
                }
            }
        }
    }

    /**
     * Downloads the image at the URL passed to execute and shows it in the given ImageView. On any
     * error the bitmap stays null, and setImageBitmap(null) clears the view.
     */
    private class DownloadImageWithURLTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageWithURLTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            // Only the first URL is used.
            String pathToFile = urls[0];
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(pathToFile).openStream();
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }

}
