/*
 * Binds attendee rows in a sticky-header list. The constructor reads three settings once: whether
 * attendee images are hidden, whether a chat menu exists, and the signed-in attendee's id. Each
 * bind passes these, with the row's data, to a SetAttendeeData helper that fills the holder. Every
 * view type gets the same layout and holder class.
 */
package com.torbevo.attendee;

import android.content.Context;
import android.view.View;

import com.torbevo.backend.core.base.BaseStickyAdapter;
import com.torbevo.backend.db.dao.EventDAO;
import com.torbevo.backend.db.dao.MenuDAO;
import com.torbevo.data.AttendeeData;
import com.torbevo.prefs.Preferences;
import com.torbevo_latest.R;

import java.util.ArrayList;
import java.util.List;

import org.zakariya.stickyheaders.SectioningAdapter;

/**
 * Attendee Adapter Class
 */

public class AttendeeAdapter extends BaseStickyAdapter<AttendeeData, BaseStickyAdapter.AttendeeHolder> {

    List<AttendeeData> list = new ArrayList<>();

    private String myAttendeeid;
    private boolean hideAttendeeImage = false;
    private boolean isChatEnabled = false;

    public AttendeeAdapter(Context context) {
        super(context);
        // Only the stored value "y" hides images; any other value leaves them shown. The setting
        // is read once, so a later change reaches only adapters built after it.
        hideAttendeeImage =EventDAO.getInstance(context).getValue("hide_attendee_images").equals("y");
        isChatEnabled = MenuDAO.getInstance(context).checkIfMenuExists("chat");
        myAttendeeid = Preferences.getInstances(context).getAttendeeId();

    }

    /**
     * setting Attendee data.
     * @param holder - input holder
     * @param data - data to be set.
     */
    @Override
    protected void onBindItemViewHolder(SectioningAdapter.ItemViewHolder holder, AttendeeData data) {
        // A fresh setter is built for each bound row and given this adapter, so no per-row state
        // is carried between binds.
        SetAttendeeData<AttendeeData> setter = new SetAttendeeData<>(getContext());
        setter.setAdapter(this);
        // The cast to AttendeeHolder holds because getViewHolder creates only that holder type.
        setter.setHideAttendeeImage(hideAttendeeImage).isFirstName(isFirstName()).myAttendeeId(myAttendeeid).isChatEnabled(isChatEnabled).setData(data, (BaseStickyAdapter.AttendeeHolder) holder);

    }



    @Override
    protected BaseStickyAdapter.AttendeeHolder getViewHolder(View view, int type) {
        return new BaseStickyAdapter.AttendeeHolder(view);
    }

    @Override
    protected int getLayout(int type) {
        // Every view type shares this one row layout, so the type argument is ignored here and in
        // getViewHolder.
        return R.layout.layout_speaker_list_child;
    }
}
