/*
 * One friend row: attendee id, channel id and status, as FriendsDAO stores them.
 */
package com.torbevo.data;

public class FriendData {
    public String attendeeId;
    public String channelId;
    public String friendStatus;
}
