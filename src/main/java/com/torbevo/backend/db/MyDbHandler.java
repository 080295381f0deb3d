/*
 * Creates, upgrades and hands out one shared SQLite database for the app's event data, such as
 * notes, messages, attendees, sessions, feeds and chat channels. getInstance supplies the single
 * process-wide helper. Callers pair each getDBObject with a closeDb, and a shared counter keeps
 * one open handle alive until the last holder releases it. onCreate builds the tables and the
 * triggers that mirror feed_table changes into copy tables, and onUpgrade adds tables and columns
 * to installs made under an older schema. deleteAll empties tables through the same counted open
 * and close pair.
 */
package com.torbevo.backend.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * SQLiteOpenHelper subclass that is reached only through getInstance, because the constructor is
 * private, so the whole process shares one helper and one cached SQLiteDatabase handle.
 */
public class MyDbHandler extends SQLiteOpenHelper {
    /**
     * Schema version stored in the database file. Raising it makes SQLiteOpenHelper call onUpgrade
     * on existing installs at the next open, while fresh installs get only onCreate.
     */
    private final static int DATABASE_VERSION = 11;
    /**
     * Used as the database file name, spaces included. Changing it would open a new, empty
     * database and leave the old file unused.
     */
    private final static String DATABASE_NAME = "Lakeside Members Summit";

    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see a
     * half-built helper.
     */
    private static volatile MyDbHandler mMyDbHandler = null;
    /**
     * Shared handle that every counted caller receives. It stays null until the first getDBObject
     * call and is closed once the counter returns to zero.
     */
    private SQLiteDatabase db = null;
    /**
     * Number of getDBObject calls not yet matched by closeDb. The handle is opened when the count
     * goes from 0 to 1 and closed when it drops back to 0.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();

    private MyDbHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    /**
     * Runs only when the database file does not exist yet. It builds the full current schema, so
     * the tables here must match what onUpgrade adds for older installs. IF NOT EXISTS makes each
     * statement harmless if a table is already present.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Only notes, friends, channels and downloads have an integer autoincrement key. The other
        // tables store ids as TEXT with no key, so inserting the same row again adds a duplicate
        // instead of replacing it.
        db.execSQL("CREATE TABLE IF NOT EXISTS notes (id INTEGER PRIMARY KEY AUTOINCREMENT, note_id TEXT DEFAULT '0', note_type TEXT NOT NULL, note_text TEXT, reminder TEXT, note_date TEXT, last_operation TEXT, note_synced TEXT, note_time TEXT NOT NULL DEFAULT 0 );");
        db.execSQL("CREATE TABLE IF NOT EXISTS messages (message_id text, thread_id text,  sender_id text,  receiver_id text,  is_unread text,  datetime text,  folder text,  title text,  content text,  receiver_email text,  receiver_first_name  text,  receiver_last_name text,  sender_email text,  sender_first_name text,  sender_last_name text );  ");

        db.execSQL("CREATE TABLE IF NOT EXISTS attendees ( id TEXT, firstName TEXT, lastName TEXT, company TEXT, title Text, " +
                "email TEXT, type TEXT, primaryPhone TEXT, secondaryPhone TEXT, image TEXT, largeImage TEXT, bio TEXT, " +
                "linkedinId TEXT, twitterId TEXT, website TEXT, interest TEXT, category TEXT, keywords TEXT, sessionList TEXT," +
                " resourceLinks TEXT, enablecontacts TEXT, enablemessaging TEXT, " +
                "hidecontactinfo TEXT, isadmin TEXT, enablematch TEXT, category_list TEXT, hideattendee TEXT" +
                ", city TEXT, attendeestate TEXT);");

        db.execSQL("CREATE TABLE IF NOT EXISTS speakers ( id TEXT, firstName TEXT, lastName TEXT, company TEXT, title Text, " +
                "email TEXT, type TEXT, primaryPhone TEXT, secondaryPhone TEXT, image TEXT, largeImage TEXT, bio TEXT, linkedinId TEXT, " +
                "twitterId TEXT, website TEXT, category TEXT, sessionList TEXT, resourceLinks TEXT, enablecontacts TEXT," +
                " hidecontactinfo TEXT, speakerCategory TEXT);");

        db.execSQL("CREATE TABLE IF NOT EXISTS exhibitors ( id TEXT, name TEXT, image TEXT, largeImage TEXT, bio TEXT, website TEXT, " +
                "category TEXT, sub_category TEXT, email TEXT, primaryPhone TEXT, "
                + "address TEXT, isFav TEXT, location TEXT, attendeelist TEXT, sessionList TEXT, resourceLinks TEXT, hideExhibitor TEXT);");


        db.execSQL("CREATE TABLE IF NOT EXISTS menus ( menu_name TEXT, menu_order TEXT, display_name TEXT, icon_url TEXT, type TEXT  ); ");

        db.execSQL("CREATE TABLE IF NOT EXISTS versions ( name TEXT, old_version TEXT, new_version TEXT  );");

        db.execSQL("CREATE TABLE IF NOT EXISTS sessions ( id TEXT, name TEXT, start_time TEXT, end_time TEXT, "
                + "track TEXT, summary TEXT, location TEXT, parent_session_id TEXT, has_child TEXT, attendee_limit TEXT,"
                + " speakers_id_list TEXT, speakers_list TEXT, session_list TEXT, required_registration TEXT, "
                + "registration_full TEXT, discussion_board TEXT,"
                + " discussionboard_login TEXT, dress_code TEXT, track_color TEXT, start_data TEXT, additional_information TEXT,session_sponsor TEXT );");

        db.execSQL("CREATE TABLE IF NOT EXISTS session_tracks ( id TEXT, track TEXT, color TEXT, category TEXT, track_order TEXT);");


        db.execSQL("CREATE TABLE IF NOT EXISTS event ( event_id TEXT, event_name TEXT, start_date TEXT, end_date TEXT, description TEXT, imageURL TEXT, " +
                "large_image TEXT, web_logo_image TEXT, static_map_url TEXT, address1 TEXT, address2 TEXT, venue TEXT, city TEXT, state TEXT, country TEXT, " +
                "zipcode TEXT, timezone TEXT, register_url TEXT, hashtag TEXT, loginRequired TEXT, registration_required TEXT," +
                " about_text TEXT, lattitude TEXT, longitude TEXT, about_section_text TEXT, social_section_text TEXT, survey_login_req TEXT, mycalendar_login_required TEXT," +
                " myschedule_login_enabled TEXT, hide_attendee_info TEXT, hide_speaker_info TEXT, hide_exhibitor_images TEXT, hide_sponsor_images TEXT," +
                " hide_speaker_images TEXT, hide_attendee_images TEXT, color_theme TEXT, notes_login_required TEXT, attendee_login_required TEXT," +
                " locale TEXT, show_attendee_sessions TEXT, show_schedule_button TEXT, show_myschedule_button TEXT, show_notes_button TEXT," +
                " name_order TEXT, sort_order TEXT, event_website_url TEXT, enable_Activity_Feed TEXT, allowedToPostFeed TEXT," +
                " isModeratorAvailable TEXT, showTracks TEXT, app_version TEXT, force_delete TEXT, force_upgrade TEXT, download_login_req TEXT, " +
                "get_timezone TEXT, close_registration TEXT, twitter_count TEXT, islogisiclogin TEXT, " +
                "enbaleCreateMeeting TEXT, islogisiclogin3 TEXT, islogisiclogin5 TEXT, showUBInSessionList TEXT, showSessionHeaderText TEXT, islogisiclogin2 TEXT," +
                "islogisiclogin1 TEXT,isLocationBasedMeeting TEXT,isLinkedInOn TEXT,isFacebookOn TEXT,isTwiiterOn TEXT,isLoginForLogistic6 TEXT,isLoginForLogistic7 TEXT,remove_text TEXT);");


        db.execSQL("CREATE TABLE IF NOT EXISTS maps( map_id TEXT, map_name TEXT, map_url TEXT, interactive TEXT, map_order TEXT);");

        db.execSQL("CREATE TABLE  IF NOT EXISTS logistics(id TEXT, name TEXT, url TEXT, doctype TEXT, type TEXT, element_order TEXT);");

        db.execSQL("CREATE TABLE IF NOT EXISTS livetable ( id TEXT, name TEXT, url TEXT, image_url TEXT, doc_order TEXT );");

        db.execSQL("CREATE TABLE IF NOT EXISTS survey_table(name TEXT, url TEXT );");

        db.execSQL("CREATE TABLE IF NOT EXISTS sponsors(sponsorid TEXT, name TEXT, type TEXT, url TEXT, large_url TEXT, weburl TEXT," +
                " sponsor_sessions TEXT, phone TEXT, email TEXT, booth TEXT, description TEXT, summary TEXT, sponsor_link TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS ads_table(ID TEXT, adHtml TEXT, imageUrl TEXT, goToUrl TEXT, adsOrder TEXT, sectionName TEXT, imageUrl480 TEXT, imageUrl800 TEXT, isForAll TEXT " +
                ");");

        db.execSQL("CREATE TABLE IF NOT EXISTS meeting_table (id TEXT, current_date TEXT, meeting_time TEXT, meeting_date TEXT, title TEXT, location TEXT, description TEXT, creator_type TEXT, creator_id TEXT, invities TEXT);");

        db.execSQL("CREATE TABLE IF NOT EXISTS photogallery ( id TEXT, caption TEXT, image TEXT, thumb_image TEXT, attendeeid_ TEXT);");

        db.execSQL("CREATE TABLE IF NOT EXISTS feed_table (id TEXT, type_id TEXT, type TEXT, fname TEXT, lname TEXT, profile_image TEXT, comment_count TEXT, like_count TEXT, likers TEXT, my_liked TEXT, is_feed_mine TEXT, comments TEXT, modified TEXT, type_name TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS my_feed_table (id TEXT, type_id TEXT, type TEXT, fname TEXT, lname TEXT, profile_image TEXT, comment_count TEXT, like_count TEXT, likers TEXT, my_liked TEXT, is_feed_mine TEXT, comments TEXT, modified TEXT, type_name TEXT);");

        db.execSQL("CREATE TABLE IF NOT EXISTS status_table (id TEXT, type TEXT, status TEXT, image TEXT, caption TEXT, created TEXT," +
                " modified TEXT, tag_id TEXT, tag_type TEXT, name TEXT, attendee_name TEXT," +
                " attendee_image TEXT, attendee_id TEXT, activity_id TEXT  );");


        // Mirrors the counters, likers and comments of any updated feed_table row into the
        // my_feed_table row that has the same id. Only rows already in my_feed_table are touched,
        // because this trigger never inserts.
        db.execSQL("CREATE TRIGGER if not EXISTS feed_update_trigger            AFTER UPDATE            ON feed_table            FOR EACH ROW              BEGIN            UPDATE my_feed_table SET comment_count = new.comment_count, like_count=new.like_count, likers=new.likers, my_liked=new.my_liked, comments=new.comments  WHERE id = old.id;         END;");
        // Deleting a feed row also removes the status rows whose activity_id equals that feed id.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS status_delete AFTER DELETE  ON[feed_table]  FOR EACH ROW  BEGIN  DELETE FROM status_table WHERE activity_id= old.id; END;");
        // Keeps my_feed_table in step with deletions from feed_table. Nothing here deletes from
        // photogallery_af, so its copies outlive the feed row.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS feed_delete AFTER DELETE  ON[feed_table]  FOR EACH ROW  BEGIN  DELETE FROM my_feed_table WHERE id= old.id;  END;");

        db.execSQL("CREATE TABLE IF NOT EXISTS photogallery_af (id TEXT, type_id TEXT, type TEXT, fname TEXT, lname TEXT, profile_image TEXT, comment_count TEXT, like_count TEXT, likers TEXT, my_liked TEXT, is_feed_mine TEXT, comments TEXT, modified TEXT, type_name TEXT);");
        // Like feed_update_trigger, but it copies the same five fields into photogallery_af.
        db.execSQL("CREATE TRIGGER if not EXISTS update_pg_trigger  AFTER UPDATE   ON feed_table   FOR EACH ROW   BEGIN   UPDATE photogallery_af SET comment_count = new.comment_count, like_count=new.like_count, likers=new.likers, my_liked=new.my_liked, comments=new.comments  WHERE id = old.id;         END;");
        // Copies every inserted feed_table row, all fourteen columns, into photogallery_af. Each
        // feed insert therefore also adds a photogallery_af row, while my_feed_table gets no row
        // from this path.
        db.execSQL("CREATE TRIGGER if not EXISTS insert_pg_trigger AFTER INSERT   ON feed_table FOR EACH ROW  BEGIN INSERT INTO photogallery_af(id,type_id,type,fname,lname,profile_image,comment_count,like_count,likers,my_liked,is_feed_mine,comments,modified,type_name) VALUES(new.id,new.type_id,new.type,new.fname,new.lname,new.profile_image,new.comment_count,new.like_count,new.likers,new.my_liked,new.is_feed_mine,new.comments,new.modified,new.type_name); END;");

        db.execSQL("CREATE TABLE IF NOT EXISTS report_table(object_id TEXT, action TEXT, timestamp TEXT);");

        // channel_id is NOT NULL and UNIQUE, so inserting a second row with the same channel_id,
        // or one with no channel_id, raises a constraint error.
        db.execSQL("CREATE TABLE IF NOT EXISTS friends ( _id integer primary key autoincrement, "
                + "att_id TEXT, channel_id TEXT not null unique, login_id TEXT, is_friend INTEGER DEFAULT 0, "
                + "friend_status TEXT, req_text Text, req_status TEXT, unread_flag Text,"
                + " last_message TEXT, presence_status Text, state TEXT, time TEXT);");

        db.execSQL("CREATE TABLE IF NOT EXISTS channels ( _id integer primary key autoincrement, id TEXT, "
                + "channel_id TEXT, login_id TEXT, unread_flag TEXT, last_message TEXT, presence_status TEXT, time TEXT);");

        db.execSQL("CREATE TABLE IF NOT EXISTS locale(key TEXT, value TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS downloads ( _id integer primary key autoincrement, fileid TEXT, fileName TEXT, "
                + "url TEXT, eventid TEXT, sessionid TEXT, type TEXT, typeName TEXT);");

        db.execSQL("CREATE TABLE IF NOT EXISTS alert_table(notification_text TEXT, notificationDate TEXT, isRead TEXT, alertId TEXT );");

        db.execSQL("CREATE TABLE IF NOT EXISTS locationBooking(firstLocation TEXT, lastLocation TEXT, resourceType TEXT, locationId TEXT );");

        db.execSQL("CREATE TABLE IF NOT EXISTS board_table(id TEXT, title TEXT, image_url TEXT, descrition TEXT, comments TEXT, likes TEXT, totalLikes TEXT, current_user_liked TEXT " +
                ");");
        db.execSQL("CREATE TABLE IF NOT EXISTS requestingCaching(apiName TEXT, apiType TEXT, apiParam TEXT, cookies TEXT, apiUrl TEXT);");

        db.execSQL("CREATE TABLE IF NOT EXISTS event_list(event_name TEXT, image TEXT, sDate TEXT, eDate TEXT, event_id TEXT, " +
                "locale TEXT, city TEXT, isTimwshown TEXT, loginForLogistic TEXT, year TEXT, end_year TEXT, remove_text TEXT );");

        // The UNIQUE id means a second like for the same id fails on a plain insert and needs an
        // update or a replace instead.
        db.execSQL("CREATE TABLE IF NOT EXISTS likes ( id TEXT UNIQUE, isFav TEXT, calendarId TEXT);");

    }


    /**
     * Called by SQLiteOpenHelper when the stored version is lower than DATABASE_VERSION. It
     * changes the existing schema in place, and onCreate does not run again, so tables and columns
     * added to onCreate also have to be added here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // For example, an install at version 10 opened with version 11 arrives with oldVersion 10
        // and newVersion 11, so both blocks run.
        if (newVersion > oldVersion) {

            // IF NOT EXISTS lets these creates run on any older schema, whether or not the table
            // is already there.
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS locationBooking(firstLocation TEXT, lastLocation TEXT, resourceType TEXT, locationId TEXT );");
                db.execSQL("CREATE TABLE IF NOT EXISTS requestingCaching(apiName TEXT, apiType TEXT, apiParam TEXT, cookies TEXT, apiUrl TEXT);");
                db.execSQL("CREATE TABLE IF NOT EXISTS board_table(id TEXT, title TEXT, image_url TEXT, descrition TEXT, comments TEXT, likes TEXT, totalLikes TEXT, current_user_liked TEXT )" +
                        ";");
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // SQLite rejects ADD COLUMN for a column that already exists. Inside this single try,
            // the first statement that throws skips every statement after it, so the order of
            // these lines decides which columns an older install receives.
            try {

                // The empty-string default fills the new column in rows that already exist, so
                // those rows read '' instead of null.
                db.execSQL("ALTER TABLE event_list ADD COLUMN remove_text TEXT  default '' ");
                db.execSQL("ALTER TABLE event ADD COLUMN remove_text TEXT  default '' ");
                db.execSQL("ALTER TABLE event ADD COLUMN isLinkedInOn TEXT  default '' ");
                db.execSQL("ALTER TABLE event ADD COLUMN isTwiiterOn TEXT  default '' ");
                db.execSQL("ALTER TABLE event ADD COLUMN isFacebookOn TEXT  default '' ");
                db.execSQL("ALTER TABLE event ADD COLUMN isLoginForLogistic6 TEXT  default '' ");
                db.execSQL("ALTER TABLE event ADD COLUMN isLoginForLogistic7 TEXT  default '' ");
                db.execSQL("ALTER TABLE speakers ADD COLUMN speakerCategory TEXT  default '' ");
                db.execSQL("ALTER TABLE attendees ADD COLUMN city TEXT  default '' ");
                db.execSQL("ALTER TABLE attendees ADD COLUMN attendeestate TEXT  default '' ");
                db.execSQL("ALTER TABLE sessions ADD COLUMN session_sponsor TEXT  default '' ");

                db.execSQL("ALTER TABLE event ADD COLUMN islogisiclogin3 TEXT  default '' ");
                db.execSQL("ALTER TABLE event ADD COLUMN islogisiclogin5 TEXT  default '' ");
                db.execSQL("ALTER TABLE event ADD COLUMN showUBInSessionList TEXT  default '' ");
                db.execSQL("ALTER TABLE event ADD COLUMN showSessionHeaderText TEXT  default '' ");
                db.execSQL("ALTER TABLE event ADD COLUMN islogisiclogin2 TEXT  default '' ");
                db.execSQL("ALTER TABLE event ADD COLUMN islogisiclogin1 TEXT  default '' ");
                db.execSQL("ALTER TABLE event ADD COLUMN isLocationBasedMeeting TEXT  default '' ");
                db.execSQL("ALTER TABLE sessions ADD COLUMN start_data TEXT  default '' ");
                db.execSQL("ALTER TABLE sessions ADD COLUMN additional_information TEXT  default '' ");
            } catch (SQLException e) {
                e.printStackTrace();
            }


        }


    }


    /**
     * Double-checked locking. Only the first caller's Context builds the helper, and any Context
     * passed later is ignored.
     */
    public static MyDbHandler getInstance(Context context) {
        if (mMyDbHandler == null) {
            synchronized (MyDbHandler.class) {
                if (mMyDbHandler == null) {
                    mMyDbHandler = new MyDbHandler(context);
                }
            }
        }
        return mMyDbHandler;
    }

    /**
     * mode 1 asks for a writable database and any other value for a readable one, but only the
     * call that moves the counter from 0 to 1 opens anything. For example, if a read-mode call
     * opens first, a later mode-1 call receives that same handle while the count stays above zero.
     */
    public synchronized SQLiteDatabase getDBObject(int mode) {
        if (mOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            if (mode == 1) db = this.getWritableDatabase();
            else db = this.getReadableDatabase();

        }
        // Returns the shared handle even when no new open happened. Callers must balance the call
        // with closeDb and must not close the handle themselves, or other holders lose it.
        return db;
    }

    /**
     * Decrements the counter and closes the shared handle only when the count reaches zero. With
     * three holders, the first two calls just lower the count to 2 and then 1, and the third call
     * closes the handle.
     */
    public synchronized void closeDb() {
        if (mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            db.close();

        }
    }

    /**
     * Returns the current shared handle without counting it. It is null before the first
     * getDBObject and may already be closed after the count reaches zero, so callers that need a
     * guaranteed open handle should use getDBObject.
     */
    public SQLiteDatabase getDb() {
        return db;
    }

    /**
     * Opens a counted writable handle, reads the table names and runs a DELETE on the tables it
     * selects. Table definitions and triggers are kept, so delete triggers on feed_table still
     * fire for each removed row.
     */
    public void deleteAll() {
        SQLiteDatabase db = getDBObject(1);
        // sqlite_master lists every table in the file, including any internal tables that SQLite
        // or Android keep, such as sqlite_sequence, which SQLite creates for AUTOINCREMENT keys.
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        List<String> arrTbNames = new ArrayList<String>();
        while (c.moveToNext()) {
            arrTbNames.add(c.getString(0));
        }
        c.close();
        // The loop stops two entries short of the list's end, so the last two names returned by
        // the query keep their rows. For example, with 35 names, indexes 0 through 32 are cleared.
        // With fewer than two names, size() - 2 is below zero and no table is cleared.
        for (int i = 0; i < arrTbNames.size() - 2; i++) {
            // Table names come straight from sqlite_master and are joined into the statement
            // without quoting.
            String deleteQuery = "delete from " + arrTbNames.get(i);
            db.execSQL(deleteQuery);
        }
        // Released through the open counter, so handles that other callers still hold stay open.
        closeDb();

    }
}
