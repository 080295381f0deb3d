/*
 * Groups a flat list of event records into named sections and feeds them to a sticky-header
 * SectioningAdapter, where each section is one map key and its item list. addAll stores the list
 * and calls prepareMap, which sorts attendees or speakers, derives a key per item (an hour bucket,
 * sponsor type, company, name initial and so on) and appends the item to that key's list.
 * addAllNotify instead groups only the new attendees into the existing sections and refreshes the
 * view. Binding, clicks and getItem all turn a section index into a key through the map's
 * iteration order, so that order must not change between those calls. Subclasses supply layouts,
 * holders and item binding, and an empty map yields one header-less placeholder row.
 */
package com.torbevo.backend.core.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torbevo.Utils.Constants;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.DateTime;
import com.torbevo.backend.db.dao.EventDAO;
import com.torbevo.backend.db.dao.LocaleDAO;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.ExhibitorData;
import com.torbevo.data.MeetingData;
import com.torbevo.data.PhotoGalleryData;
import com.torbevo.data.ScheduleData;
import com.torbevo.data.SpeakerData;
import com.torbevo.data.SponsorData;
import com.torbevo_latest.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.zakariya.stickyheaders.SectioningAdapter;

public abstract class BaseStickyAdapter<T, Holder extends BaseStickyAdapter.ListItemViewHolder> extends SectioningAdapter {
    private Context context;
    /**
     * Flat source list kept alongside the sections; prepareMap sorts it in place before grouping
     * it.
     */
    private List<T> listItems;
    /**
     * Maps each section key to the items in that section. It starts as a TreeMap, so keys come out
     * in ascending, case-sensitive string order. prepareMap swaps in a LinkedHashMap for schedule
     * and sponsor lists so their sections keep first-seen order, and that swap remains for later
     * calls.
     */
    private Map<String, List<T>> mapItems;
    private TextView emptyView;
    private OnClick<T> mListener;
    /**
     * True when the stored "sort_order" value is "firstname". It picks the name that sorts
     * attendees and speakers and that supplies the section initial, with the other name as the
     * fallback when the chosen one is blank.
     */
    private boolean sortOrderFirstName = true;
    /**
     * Read from "name_order" in the constructor and only exposed to subclasses through
     * isFirstName.
     */
    private boolean isFirstName = true;
    /**
     * showHeader is the value header queries read; headerFlag remembers the caller's choice so
     * getNumberOfSections can restore it once the map is no longer empty.
     */
    private boolean showHeader = true;
    private boolean headerFlag = true;
    private boolean sortByCompany = false;
    /**
     * When set through checkCategoryCount, the whole uppercased name becomes the key instead of
     * its first letter.
     */
    private boolean isCategoryAvailable = false;
    /**
     * Meeting items get an hour key only while this is true.
     */
    private boolean sortingInvitation = true;

    /**
     * Case-insensitive comparator in descending order; ties are broken by case-sensitive ascending order.
     */
    private static Comparator<String> ALPHABETICAL_ORDER = (s1, s2) -> {
        int res = String.CASE_INSENSITIVE_ORDER.compare(s2, s1);
        if (res == 0) {
            res = s1.compareTo(s2);
        }
        return res;
    };

    /**
     * Both name preferences are read once here, so a later change to them needs a new adapter.
     */
    public BaseStickyAdapter(Context context) {
        this.context = context;
        listItems = new ArrayList<>();
        mapItems = new TreeMap<>();

        sortOrderFirstName = EventDAO.getInstance(context).getValue("sort_order").equals("firstname");
        isFirstName = EventDAO.getInstance(context).getValue("name_order").equals("firstname_lastname");
    }

    /**
     * Replaces the flat list and regroups it; the old sections are dropped with it. No change
     * notification is sent.
     */
    public void addAll(Collection<T> items) {
        // A Map argument is merged into the existing sections without clearing them, and
        // prepareMap then still regroups whatever listItems holds on top of them.
        if (items instanceof Map) {
            mapItems.putAll((Map<String, List<T>>) items);
        } else {
            listItems.clear();
            mapItems.clear();
            listItems.addAll(items);
        }
        prepareMap();
    }

    /**
     * Adds attendees incrementally: only the new items are keyed, and each is appended to a
     * matching or new section, so existing sections are not re-sorted and new items within a
     * section keep arrival order. Every item is cast to AttendeeData, so this suits only attendee
     * lists. Unlike addAll, it ends with a full refresh.
     */
    public void addAllNotify(Collection<T> items) {
        if (items instanceof Map) {
            mapItems.putAll((Map<String, List<T>>) items);
        } else {
            listItems.addAll(items);
        }

        String headString = "";
        List<T> section = null;

        // Copied into a list so the loop can index items from any Collection type.
        List<T> list = new ArrayList<>();
        list.addAll(items);

        for (int i = 0; i < list.size(); i++) {
            if (sortByCompany) {
                // Company grouping: a blank company goes under "OTHERS", and the whole company
                // name is the key, as in prepareMap.
                headString = ((AttendeeData) list.get(i)).company.trim();
                if (headString.equalsIgnoreCase(""))
                    headString = "OTHERS";

                headString = headString.toUpperCase();
            } else {
                if (!sortOrderFirstName) {
                    headString = ((AttendeeData) list.get(i)).lastName.trim();
                    if (headString.equalsIgnoreCase(""))
                        headString = ((AttendeeData) list.get(i)).firstName.trim();
                } else {
                    headString = ((AttendeeData) list.get(i)).firstName.trim();
                    if (headString.equalsIgnoreCase(""))
                        headString = ((AttendeeData) list.get(i)).lastName.trim();
                }
                // Example: "maria" becomes the key "M", and with categories available it becomes
                // "MARIA". When both names are blank the key stays "", which a TreeMap orders
                // before every letter.
                if (!isCategoryAvailable) {
                    if (headString != null && !headString.trim().equalsIgnoreCase("")) {
                        headString = String.valueOf(headString.charAt(0)).toUpperCase();
                    }
                } else
                    headString = headString.toUpperCase();
            }

            // The list fetched by key is the one stored in the map, so the put below only matters
            // when the key is new.
            if (mapItems.containsKey(headString))
                section = mapItems.get(headString);
            else
                section = new ArrayList<>();

            section.add(list.get(i));
            mapItems.put(headString, section);
        }

        notifyAllSectionsDataSetChanged();
    }

    @Override
    public int getNumberOfSections() {
        // An empty map reports one section so the empty placeholder still appears, without a
        // header; once data arrives the flag given to showHeaderflag applies again.
        showHeader = mapItems.keySet().size() == 0 ? false : headerFlag;
        return mapItems.keySet().size() == 0 ? 1 : mapItems.keySet().size();
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        // Returns the single placeholder row when the map is empty. Otherwise the index is turned
        // into a key through the map's iteration order, which builds an array of all keys on every
        // call.
        return mapItems.keySet().size() == 0 ? 1 : mapItems.get(mapItems.keySet().toArray()[sectionIndex]).size();
    }

    /**
     * Every addInSection form needs an existing section: a missing key yields null and the call
     * throws NullPointerException. Only the positional list form notifies the view.
     */
    public void addInSection(String sectionName, T item) {
        mapItems.get(sectionName).add(item);
    }

    public void addInSection(String sectionName, List<T> items) {
        mapItems.get(sectionName).addAll(items);
    }

    /**
     * Inserts the items after position. When position + 1 is past the end (for a 3-item section,
     * position 3 asks for index 4), the exception is caught and the items go at position instead,
     * which here appends them at index 3.
     */
    public void addInSection(int position, String sectionName, List<T> items) {
        List<T> list = mapItems.get(sectionName);
        try {
            list.addAll(position + 1, items);
        } catch (Exception e) {
            e.printStackTrace();
            list.addAll(position, items);
        }

        notifyAllSectionsDataSetChanged();
    }

    public void addInSection(int position, String sectionName, T item) {
        // Inserts directly after position with no fallback, so position must be below the section
        // size.
        mapItems.get(sectionName).add(position + 1, item);
    }

    /**
     * Removes items.size() entries from the run just after position, because each removal at
     * position + 1 shifts the next entry into place. Only the count of items is used, not their
     * identity. If the run reaches past the end, removal falls back to position itself. A refresh
     * is sent after each single removal.
     */
    public void removeFromSection(int position, int section, String sectionName, List<T> items) {
        List<T> list = mapItems.get(sectionName);
        for (int i = 0; i < items.size(); i++) {
            try {
                list.remove(position + 1);
            } catch (Exception e) {
                e.printStackTrace();
                list.remove(position);
            }
            notifyAllSectionsDataSetChanged();
        }
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemViewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(context);
        // When nothing is loaded, the empty layout is inflated with a localized message, but it is
        // still handed to getViewHolder, so subclass holders receive that view and their lookups
        // of item views return null.
        if (mapItems.isEmpty()) {
            view = inflater.inflate(R.layout.layout_empty_view, parent, false);
            TextView tv = view.findViewById(R.id.emptyView);
            tv.setText(LocaleDAO.getInstance(context).getValue("NO_DATA_AVAILABLE"));

        } else
            view = inflater.inflate(getLayout(itemViewType), parent, false);

        return getViewHolder(view, itemViewType);
    }

    protected abstract Holder getViewHolder(View view, int type);

    protected abstract int getLayout(int type);

    @Override
    public void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType) {
        // Binding is skipped when the map is empty, so the placeholder row keeps its inflated
        // text.
        if (!mapItems.isEmpty())
            onBindItemViewHolder(viewHolder, mapItems.get(mapItems.keySet().toArray()[sectionIndex]).get(itemIndex));
    }

    /**
     * Affects both prepareMap and addAllNotify; set it before adding items, since keys already
     * built are not rebuilt.
     */
    public void setSortByCompany(boolean sortByCompany) {
        this.sortByCompany = sortByCompany;
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        return showHeader;
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_list_header, parent, false);
        // Headers created while the map is empty stay hidden.
        view.setVisibility(showHeader ? View.VISIBLE : View.GONE);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder viewHolder, int sectionIndex, int headerType) {

        if (!mapItems.isEmpty()) {

            // Keys are uppercased for display only; the map keeps them as stored.
            String title = ((String) mapItems.keySet().toArray()[sectionIndex]).toUpperCase();

            HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
            // "zzz" is the key used for the catch-all section
            if (title.equalsIgnoreCase("zzz"))
                headerViewHolder.titleTextView.setText("OTHERS");
            else
                headerViewHolder.titleTextView.setText(title);

            // Applies the same theme tint as the holder constructor, again on each bind; a failure
            // in the colour lookup is logged and the strip keeps its default colour.
            try {
                if (Constants.EventResource.eventColor != null && !Constants.EventResource.eventColor.equalsIgnoreCase(""))
                    headerViewHolder.view.setBackgroundColor(Utility.getThemeColor());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the sections outright without touching listItems, regrouping or notifying, so the
     * caller must refresh the view.
     */
    public void addAll(Map<String, List<T>> items) {
        mapItems.clear();
        mapItems.putAll(items);
    }

    private void prepareMap() {
        String headString = "";
        List<T> section = null;

        // The first type that Utility.getType reports for the concrete subclass decides both the
        // sort and how each key is built.
        Type clazz = Utility.getType(getClass())[0];
        if (clazz == ScheduleData.class || clazz == SponsorData.class) {
            mapItems = new LinkedHashMap<>();
        }

        // Sorting happens before grouping, so the items inside each section follow the sorted
        // order. Attendee names are trimmed before comparing, while speaker names are not. Section
        // order itself still comes from the map.
        if (clazz == AttendeeData.class || clazz == SpeakerData.class) {
            if (sortByCompany) {
                Collections.sort(listItems, (first, second) -> ((AttendeeData) first).company.compareToIgnoreCase(((AttendeeData) second).company));
            } else if (!sortOrderFirstName) {
                Collections.sort(listItems, (c1, c2) -> {
                    if (clazz == AttendeeData.class)
                        return ((AttendeeData) c1).lastName.toLowerCase().trim().compareTo(((AttendeeData) c2).lastName.toLowerCase().trim());
                    else
                        return ((SpeakerData) c1).lastName.toLowerCase().compareTo(((SpeakerData) c2).lastName.toLowerCase());
                });
            } else
                Collections.sort(listItems, (c1, c2) -> {
                    if (clazz == AttendeeData.class)
                        return ((AttendeeData) c1).firstName.toLowerCase().trim().compareTo(((AttendeeData) c2).firstName.toLowerCase().trim());
                    else
                        return ((SpeakerData) c1).firstName.toLowerCase().compareTo(((SpeakerData) c2).firstName.toLowerCase());
                });
        }

        // Group each item under its section key
        for (int i = 0; i < listItems.size(); i++) {
            if (clazz == ScheduleData.class) {
                String time = DateTime.getInstance().formatDatTime(((ScheduleData) listItems.get(i)).startTime, "hh:mm a");
                String[] hourParts = time.split(":");
                String[] periodParts = time.split(" ");
                // Buckets a start time by its hour. For example, "09:45 AM" splits into
                // hourParts[0]="09" and periodParts[1]="AM", which gives the key "09:00 AM".
                headString = hourParts[0] + ":00" + " " + periodParts[1];
            } else if (clazz == MeetingData.class) {
                // When sorting is off the key is never set, so every meeting goes under the single
                // key "". When it is on, only the start time of the first entry in each meeting's
                // data is used.
                if (sortingInvitation) {
                    // Joins the meeting's date with that start time and buckets it by hour, the
                    // same way as schedule items.
                    String time = DateTime.getInstance().formatDatTime(((MeetingData) listItems.get(i)).meetingDate + " " + ((MeetingData) listItems.get(i)).meetingData.get(0).meetingtime.get(0).startTime, "hh:mm a");
                    String[] hourParts = time.split(":");
                    String[] periodParts = time.split(" ");
                    headString = hourParts[0] + ":00" + " " + periodParts[1];
                }
            } else if (clazz == SponsorData.class) {
                headString = ((SponsorData) listItems.get(i)).type;
                if (headString.equalsIgnoreCase(""))
                    headString = "OTHERS";
            } else if (clazz == AttendeeData.class) {
                if (sortByCompany) {
                    headString = ((AttendeeData) listItems.get(i)).company.trim();
                    if (headString.equalsIgnoreCase(""))
                        headString = "OTHERS";
                } else {
                    if (!sortOrderFirstName) {
                        headString = ((AttendeeData) listItems.get(i)).lastName.trim();
                        if (headString.equalsIgnoreCase(""))
                            headString = ((AttendeeData) listItems.get(i)).firstName.trim();
                    } else {
                        headString = ((AttendeeData) listItems.get(i)).firstName.trim();
                        if (headString.equalsIgnoreCase(""))
                            headString = ((AttendeeData) listItems.get(i)).lastName.trim();
                    }
                }
            } else if (clazz == SpeakerData.class) {
                if (!sortOrderFirstName) {
                    headString = ((SpeakerData) listItems.get(i)).lastName;
                    if (headString.equalsIgnoreCase(""))
                        headString = ((SpeakerData) listItems.get(i)).firstName;
                } else {
                    headString = ((SpeakerData) listItems.get(i)).firstName;
                    if (headString.equalsIgnoreCase(""))
                        headString = ((SpeakerData) listItems.get(i)).lastName;
                }
            } else if (clazz == ExhibitorData.class) {
                // The exhibitor name is reduced to its first letter below.
                headString = ((ExhibitorData) listItems.get(i)).name;
            } else if (clazz == PhotoGalleryData.class) {
                // Photos are grouped by attendee id, which is used unchanged as the key.
                headString = ((PhotoGalleryData) listItems.get(i)).attendee_id;
            }

            // Example: "smith" becomes "S", so lowercase and uppercase initials share one section.
            // Schedule, sponsor and photo keys skip this step unless company sorting is on, which
            // uppercases every key.
            if (sortByCompany) {
                headString = headString.toUpperCase();
            } else if (clazz == AttendeeData.class || clazz == SpeakerData.class || clazz == ExhibitorData.class) {
                if (!isCategoryAvailable) {
                    if (headString != null && !headString.trim().equalsIgnoreCase("")) {
                        headString = String.valueOf(headString.charAt(0)).toUpperCase();
                    }
                } else
                    headString = headString.toUpperCase();
            }

            if (mapItems.containsKey(headString))
                section = mapItems.get(headString);
            else
                section = new ArrayList<>();

            section.add(listItems.get(i));
            mapItems.put(headString, section);
        }
    }

    /**
     * Call this before addAll; keys already built are not rebuilt.
     */
    public void checkCategoryCount(boolean available) {
        isCategoryAvailable = available;
    }

    public void setOnClickListener(OnClick listener) {
        mListener = listener;
    }

    protected abstract void onBindItemViewHolder(ItemViewHolder viewHolder, T itemData);

    public OnClick getListener() {
        return mListener;
    }

    public Context getContext() {
        return context;
    }

    public boolean isFirstName() {
        return isFirstName;
    }

    public void showHeaderflag(boolean show) {
        // Sets both the live value and the remembered one.
        showHeader = headerFlag = show;
    }

    /**
     * Takes effect on the next addAll.
     */
    public void sortingRequired(boolean required) {
        sortingInvitation = required;
    }

    /**
     * The position within the section comes first and the section index second; returns null when
     * nothing is loaded.
     */
    public T getItem(int currentPosition, int groupPosition) {
        return mapItems.isEmpty() ? null : mapItems.get(mapItems.keySet().toArray()[groupPosition]).get(currentPosition);
    }

    /**
     * Callback that receives the item behind a clicked row.
     */
    public interface OnClick<T> {
        void onClick(T itemData);
    }

    /**
     * Base holder whose click resolves the row's section and position back to its item, using the
     * same key order as binding. Each subclass holder registers itself as its row's click
     * listener.
     */
    public class ListItemViewHolder extends ItemViewHolder implements View.OnClickListener {

        public ListItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                if (!mapItems.isEmpty())
                    mListener.onClick(mapItems.get(mapItems.keySet().toArray()[getSection()]).get(getPositionInSection()));
            }
        }

        /**
         * Returns the section key, the position within that section and the section index, in that
         * order.
         */
        public Object[] getItemAndSectionPos() {
            return new Object[]{mapItems.keySet().toArray()[getSection()], getPositionInSection(), getSection()};
        }
    }

    public class SponsorHolder extends ListItemViewHolder {
        public SimpleDraweeView img;
        public TextView name;

        public SponsorHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.eventImage);
            name = itemView.findViewById(R.id.txtName);
            itemView.setOnClickListener(this);
        }
    }

    public class SessionHolder extends ListItemViewHolder {
        public TextView sessionName, sessionLocation, sessionTime, dateSchedule, trackName, sessionSpeakers, dressAttire, additional_info;
        public TextView locationScheduleLiteral, timeScheduleLiteral, dateScheduleLiteral, dressScheduleLiteral;
        public View trackColor;
        public ImageView calIcon, parentChildArrow;
        public LinearLayout containerSchedule, sessionLayout;
        public LinearLayout parentChildLay;

        public SessionHolder(View itemView) {
            super(itemView);
            trackColor = itemView.findViewById(R.id.color);
            trackName = itemView.findViewById(R.id.track_name);
            sessionName = itemView.findViewById(R.id.event_name);
            sessionTime = itemView.findViewById(com.facebook.R.id.time);
            dateSchedule = itemView.findViewById(R.id.dateSchedule);
            sessionLocation = itemView.findViewById(R.id.location);
            calIcon = itemView.findViewById(R.id.calIcon);
            parentChildArrow = itemView.findViewById(R.id.parentChild);
            parentChildLay = itemView.findViewById(R.id.parentChildLay);
            containerSchedule = itemView.findViewById(R.id.containerSchedule);
            sessionLayout = itemView.findViewById(R.id.track_layout);

            //Scheduled Literals
            locationScheduleLiteral = itemView.findViewById(R.id.locationScheduleLiteral);
            timeScheduleLiteral = itemView.findViewById(R.id.timeScheduleLiteral);
            dateScheduleLiteral = itemView.findViewById(R.id.dateScheduleLiteral);
            sessionSpeakers = itemView.findViewById(R.id.speakersTag);
            dressScheduleLiteral = itemView.findViewById(R.id.dressScheduleLiteral);
            dressAttire = itemView.findViewById(R.id.dressAttire);
            additional_info = itemView.findViewById(R.id.addtion_info);

            itemView.setOnClickListener(this);
        }
    }

    public class SpeakerHolder extends ListItemViewHolder {
        public SimpleDraweeView img;
        public TextView subHeading;
        public TextView heading;
        public TextView initials_textView;

        public SpeakerHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.eventImage);
            subHeading = itemView.findViewById(R.id.txtDate);
            heading = itemView.findViewById(R.id.txtEventName);
            initials_textView = itemView.findViewById(R.id.initials_textView);
            itemView.setOnClickListener(this);
        }
    }

    public class PhotoGalleryHolder extends ListItemViewHolder {
        public SimpleDraweeView mImage;

        public PhotoGalleryHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.galleryPhoto);
            itemView.setOnClickListener(this);
        }
    }

    public class AttendeeHolder extends ListItemViewHolder {
        public SimpleDraweeView img;
        public TextView subHeading;
        public TextView heading;
        public TextView initials_textView;
        public ImageView rightBtn;
        public ImageView presenceIndicator;
        public ImageView requestIndicator;
        public RelativeLayout containerAttendee;

        public AttendeeHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.eventImage);
            subHeading = itemView.findViewById(R.id.txtDate);
            heading = itemView.findViewById(R.id.txtEventName);
            initials_textView = itemView.findViewById(R.id.initials_textView);
            rightBtn = itemView.findViewById(R.id.right_button);
            presenceIndicator = itemView.findViewById(R.id.presenceIndicatorImageView);
            requestIndicator = itemView.findViewById(R.id.requestIndicator);
            containerAttendee = itemView.findViewById(R.id.LinearLayout01);
            itemView.setOnClickListener(this);
        }
    }

    public class ExhibitorHolder extends ListItemViewHolder {
        public SimpleDraweeView img;
        public TextView name;
        public TextView booth;
        public TextView initials_textView;
        public ImageView rightBtn;

        public ExhibitorHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.eventImage);
            name = itemView.findViewById(R.id.txtName);
            booth = itemView.findViewById(R.id.txtBooth);
            rightBtn = itemView.findViewById(R.id.right_button);
            itemView.setOnClickListener(this);
        }
    }

    /**
     * Static, so it can be created without an adapter instance. The theme colour is applied to the
     * strip once here and again on each bind.
     */
    public static class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder {
        TextView titleTextView;
        View view;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.header);
            view = itemView.findViewById(R.id.strip);

            try {
                if (Constants.EventResource.eventColor != null && !Constants.EventResource.eventColor.equalsIgnoreCase(""))
                    view.setBackgroundColor(Utility.getThemeColor());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
