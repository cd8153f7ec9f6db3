/*
 * Fetches the member's last LOA from the MemberLastLOA service and, when one exists, writes it
 * into a one-page PDF among the app's files, then shows its number, physician and saved path.
 * onCreate starts GetLastLOA, whose onPostExecute chooses between a server error, no LOA yet, and
 * the saved PDF; only that last case calls createPdf, on the main thread. createPdf draws the text
 * with PdfDocument and names the file after the LOA number.
 */
package com.app.heyphildigimed.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.heyphildigimed.Data;
import com.app.heyphildigimed.R;
import com.app.heyphildigimed.ServiceHandler1;
import com.app.heyphildigimed.model.GenerateLOAResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The member's last issued LOA as a PDF file, saved in the app's files; the screen shows what it
 * holds and where it went.
 */
public class PdfCreator extends Activity {

    TextView txtLoaNo, txtPhysician, txtPath;
    Button btnBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_creator);
        txtLoaNo = (TextView) findViewById(R.id.txtLoaNo);
        txtPhysician = (TextView) findViewById(R.id.txtPhysician);
        txtPath = (TextView) findViewById(R.id.txtPath);
        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        new GetLastLOA().execute();
    }

    /**
     * Writes the LOA on one A4 page and returns the file.
     */
    File createPdf(GenerateLOAResult loa) throws IOException {
        // Four lines: a title, the LOA number, the member's name and cert from Data, and the
        // attending physician.
        String[] lines = {"Letter of Authorization", "LOA No.: " + loa.getLoaNo(),
                "Member: " + Data.first_name + " " + Data.last_name + " (" + Data.cert + ")",
                "Attending physician: " + loa.getAttendingPhysician()};
        PdfDocument document = new PdfDocument();
        // 595 by 842 points is A4 at 72 points per inch; this is page number 1.
        PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(595, 842, 1).create());
        Canvas canvas = page.getCanvas();
        Paint paint = new Paint();
        paint.setTextSize(14);
        for (int i = 0; i < lines.length; i++) {
            // Text starts 40 points from the left with baselines 24 points apart from 60, so the
            // four lines sit at 60, 84, 108 and 132.
            canvas.drawText(lines[i], 40, 60 + i * 24, paint);
        }
        document.finishPage(page);
        // The external app files directory can be null when shared storage is unavailable; the
        // internal files directory is used then.
        File dir = getExternalFilesDir(null);
        // The name is the LOA number plus .pdf, so saving the same LOA again overwrites the
        // earlier file.
        File file = new File(dir != null ? dir : getFilesDir(), loa.getLoaNo() + ".pdf");
        FileOutputStream out = new FileOutputStream(file);
        document.writeTo(out);
        out.close();
        document.close();
        return file;
    }

    /**
     * Fetches the member's last issued LOA; null when the call fails.
     */
    private class GetLastLOA extends AsyncTask<Void, Void, GenerateLOAResult> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(PdfCreator.this);
            pDialog.setCancelable(false);
            pDialog.setMessage("Please wait...");
            pDialog.show();
        }

        @Override
        protected GenerateLOAResult doInBackground(Void... voids) {
            ServiceHandler1 sh = new ServiceHandler1();
            String jsonStr = sh.makeServiceCall(Data.DEFAULT_LINK + "/Providers.svc/MemberLastLOA/?CertNo=" + Data.cert, ServiceHandler1.GET);
            if (jsonStr != null) {
                try {
                    JSONObject c = new JSONObject(jsonStr).getJSONObject("MemberLastLOAResult");
                    // Both fields are required; a reply missing either throws and the task returns
                    // null.
                    return new GenerateLOAResult(c.getString("LOANo"), c.getString("AttendingPhysician"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler1", "Couldn't get any data from the url");
            }
            return null;
        }

        @Override
        protected void onPostExecute(GenerateLOAResult loa) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (loa == null) {
                txtPath.setText("Server error,Please try again.");
            } else if (loa.getLoaNo().isEmpty()) {
                txtPath.setText("You have no LOA yet.");
            } else {
                txtLoaNo.setText("LOA No.: " + loa.getLoaNo());
                txtPhysician.setText("Attending physician: " + loa.getAttendingPhysician());
                try {
                    // An IOException from opening or writing the file leaves the number and
                    // physician shown but reports that nothing was saved.
                    txtPath.setText("Saved to " + createPdf(loa).getPath());
                } catch (IOException e) {
                    txtPath.setText("The LOA could not be saved.");
                }
            }
        }
    }
}
