/*
 * Server reply with an untyped Object payload and no fields of its own.
 */
package com.selnoria.entity;

public class CheckVerfivCodeResult extends OtherResult<Object> {
}
