package com.selnoria.im.entity;

/**
 * The logged-in user (TApplication.currentUser); nothing reads it yet.
 */
public class userEntity {
}
