package com.selnoria.im.entity;

/**
 * Reply of getAllFriendList: the same page of users as the searches.
 */
public class MyFriendsResult extends SearchMoreMyFriend {
}
