/*
 * Loads one attendee from the local store by the id passed in the intent and fills the detail
 * layout from it.
 */
package com.torbevo.attendee;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torbevo.backend.db.dao.AttendeeDAO;
import com.torbevo.data.AttendeeData;
import com.torbevo_latest.R;

/**
 * Shows the stored attendee of the "id" extra.
 */
public class AttendeeDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendee_detail);
        // The attendee for this id must exist, because the fields below are read without a null
        // check.
        AttendeeData attendee = AttendeeDAO.getInstance(this).getAttendeeDetal(getIntent().getStringExtra("id"));
        ((TextView) findViewById(R.id.attendeeName)).setText(attendee.firstName + " " + attendee.lastName);
        ((TextView) findViewById(R.id.attendeeTitle)).setText(attendee.title);
        ((TextView) findViewById(R.id.attendeeCompany)).setText(attendee.company);
        ((TextView) findViewById(R.id.attendeeEmail)).setText(attendee.email);
        ((TextView) findViewById(R.id.attendeeBio)).setText(attendee.bio);
        // The image view is made visible only when there is an image; otherwise it keeps whatever
        // visibility the layout gives it.
        if (!TextUtils.isEmpty(attendee.image)) {
            SimpleDraweeView image = findViewById(R.id.attendeeImage);
            image.setVisibility(View.VISIBLE);
            image.setImageURI(attendee.image);
        }
    }
}
