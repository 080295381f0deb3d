/*
 * Fills an attendee row's name, subheading, avatar or initials, and chat controls from one
 * AttendeeData. Callers set the options with the chained setters first, then call setData for each
 * row.
 */
package com.torbevo.attendee;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.torbevo.backend.core.base.BaseStickyAdapter;
import com.torbevo.data.AttendeeData;

/**
 * Writes one attendee into a row, following the settings given through the chained setters.
 */
public class SetAttendeeData<T> {
    private BaseStickyAdapter<T, ?> adapter;
    private boolean hideAttendeeImage;
    /**
     * True puts the first name first in both the heading and the initials; false puts the last
     * name first.
     */
    private boolean isFirstName = true;
    private String myAttendeeId;
    private boolean isChatEnabled;

    /**
     * The context is not kept.
     */
    public SetAttendeeData(Context context) {
    }

    public SetAttendeeData<T> setAdapter(BaseStickyAdapter<T, ?> adapter) {
        this.adapter = adapter;
        return this;
    }

    public SetAttendeeData<T> setHideAttendeeImage(boolean hideAttendeeImage) {
        this.hideAttendeeImage = hideAttendeeImage;
        return this;
    }

    public SetAttendeeData<T> isFirstName(boolean isFirstName) {
        this.isFirstName = isFirstName;
        return this;
    }

    public SetAttendeeData<T> myAttendeeId(String myAttendeeId) {
        this.myAttendeeId = myAttendeeId;
        return this;
    }

    public SetAttendeeData<T> isChatEnabled(boolean isChatEnabled) {
        this.isChatEnabled = isChatEnabled;
        return this;
    }

    public void setData(T data, BaseStickyAdapter.AttendeeHolder holder) {
        // T must be AttendeeData at run time, or the cast throws.
        AttendeeData attendee = (AttendeeData) data;
        String first = isFirstName ? attendee.firstName : attendee.lastName;
        String second = isFirstName ? attendee.lastName : attendee.firstName;
        // Trimming drops the separator when one part is empty, e.g. first "Alpha" and last "" give
        // "Alpha".
        holder.heading.setText((first + " " + second).trim());
        // An empty title or company is skipped, so the subheading is "title, company", just one of
        // them, or empty.
        holder.subHeading.setText(Stream.of(attendee.title, attendee.company).filter(s -> !TextUtils.isEmpty(s)).collect(Collectors.joining(", ")));

        // The photo is used when images are allowed and present; otherwise initials are shown,
        // e.g. "alpha" and "beta" give "AB".
        if (!hideAttendeeImage && !TextUtils.isEmpty(attendee.image)) {
            holder.img.setVisibility(View.VISIBLE);
            holder.initials_textView.setVisibility(View.GONE);
            holder.img.setImageURI(attendee.image);
        } else {
            holder.img.setVisibility(View.GONE);
            holder.initials_textView.setVisibility(View.VISIBLE);
            holder.initials_textView.setText(initial(first) + initial(second));
        }

        // The signed-in attendee gets no chat controls on their own row.
        int chat = isChatEnabled && !attendee.attendeeId.equals(myAttendeeId) ? View.VISIBLE : View.GONE;
        // All three chat views share one visibility; a null myAttendeeId matches no row, so with
        // chat on every row shows them.
        holder.rightBtn.setVisibility(chat);
        holder.presenceIndicator.setVisibility(chat);
        holder.requestIndicator.setVisibility(chat);
    }

    private static String initial(String name) {
        // A null or blank name contributes no letter.
        return name == null || name.trim().isEmpty() ? "" : name.trim().substring(0, 1).toUpperCase();
    }
}
