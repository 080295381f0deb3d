/*
 * Event settings as received. EventDAO.insert writes only eventId through hideAttendeeImages, and
 * the fields after those are not stored by it. BaseInteractor.isFirstName treats a sort_order of
 * "firstname" as first-name sorting and any other value as last-name sorting.
 */
package com.torbevo.data;

public class EventData {
    public String eventId;
    public String eventName;
    public String aboutSectionText;
    public String colorTheme;
    /**
     * "firstname" or "lastname".
     */
    public String sortOrder;
    /**
     * "firstname_lastname" or "lastname_firstname".
     */
    public String nameOrder;
    /**
     * "y" or "n".
     */
    public String hideAttendeeImages;
    public String loginPwdForLogistics1;
    public String loginPwdForLogistics2;
    public String loginPwdForLogistics3;
    public String loginPwdForLogistics4;
    public String loginPwdForLogistics5;
    public String loginPwdForLogistics6;
    public String loginPwdForLogistics7;
    public String hideViewAllButton;
    public String pubnubPublishKey;
    public String pubnubSubscriberKey;
}
