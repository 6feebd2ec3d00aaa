/*
 * Reply to an image upload, typed to carry one Base64 image record.
 */
package com.selnoria.entity;

public class Base64Result extends OtherResult<Base64> {
}
