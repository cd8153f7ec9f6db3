/*
 * Fills a card view from the shared Data fields. When Data.IS_DEPENDENT is set, it shows the
 * DEPENDENTS_* values and, if present, the dependent's benefit limits. Otherwise it shows the
 * member's own name, certificate, agreement, member type and dates, and hides the benefits area.
 * The agreement name comes from the member's fields in both cases.
 */
package com.app.heyphildigimed.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.heyphildigimed.Data;
import com.app.heyphildigimed.R;

/**
 * The digital card: a dependent's (Data.IS_DEPENDENT, from the DEPENDENTS_* values MyAccount
 * fetched) or the member's own, from the member's Data fields.
 */
public class HeyPhilCard extends Activity {

    TextView txtCardName, txtCardCertNo, txtCardAgreementNo, txtCardAgreementName, txtCardMemberType,
            txtCardEffDate, txtCardExpDate, txtCardBenefits;
    Button btnBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.heyphil_card);

        txtCardName = (TextView) findViewById(R.id.txtCardName);
        txtCardCertNo = (TextView) findViewById(R.id.txtCardCertNo);
        txtCardAgreementNo = (TextView) findViewById(R.id.txtCardAgreementNo);
        txtCardAgreementName = (TextView) findViewById(R.id.txtCardAgreementName);
        txtCardMemberType = (TextView) findViewById(R.id.txtCardMemberType);
        txtCardEffDate = (TextView) findViewById(R.id.txtCardEffDate);
        txtCardExpDate = (TextView) findViewById(R.id.txtCardExpDate);
        txtCardBenefits = (TextView) findViewById(R.id.txtCardBenefits);

        // This is set before the branch, so a dependent's card also shows the member's agreement
        // name.
        txtCardAgreementName.setText(Data.agreement_name);
        if (Data.IS_DEPENDENT) {
            txtCardName.setText(Data.DEPENDENTS_NAME);
            txtCardCertNo.setText(Data.DEPENDENTS_CERT);
            txtCardAgreementNo.setText(Data.DEPENDENTS_AGREENO);
            // For a dependent the member-type label is fixed rather than read from Data.
            txtCardMemberType.setText("DEPENDENT");
            txtCardEffDate.setText(Data.DEPENDENTS_EFF_DATE);
            txtCardExpDate.setText(Data.DEPENDENTS_EXP_DATE);
            // the benefit limits come as HTML; none when the call failed
            if (Data.DEPENDENTS_BEN_LIMIT_HTML != null) {
                // Html.fromHtml turns the markup into styled text, so the tags are rendered rather
                // than shown.
                txtCardBenefits.setText(Html.fromHtml(Data.DEPENDENTS_BEN_LIMIT_HTML));
            }
        } else {
            // A null middle initial becomes an empty string, so the name reads with two spaces
            // rather than the word null.
            txtCardName.setText(Data.first_name + " " + (Data.mi == null ? "" : Data.mi) + " " + Data.last_name);
            txtCardCertNo.setText(Data.cert);
            txtCardAgreementNo.setText(Data.agreement_no);
            txtCardMemberType.setText(Data.member_type);
            txtCardEffDate.setText(Data.effectivity_date);
            txtCardExpDate.setText(Data.expiration_date);
            // GONE, unlike INVISIBLE, also frees the space the benefits text would take.
            txtCardBenefits.setVisibility(View.GONE);
        }

        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
