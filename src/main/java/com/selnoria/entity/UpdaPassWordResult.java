package com.selnoria.entity;

/**
 * Server reply with an untyped Object payload and no fields of its own. Only the fields inherited
 * from OtherResult are available.
 */
public class UpdaPassWordResult extends OtherResult<Object> {
}
