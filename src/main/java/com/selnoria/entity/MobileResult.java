package com.selnoria.entity;

/**
 * datas is the account that the mobile number belongs to
 */
public class MobileResult extends OtherResult<String> {
}
