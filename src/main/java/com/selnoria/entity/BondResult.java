/*
 * Server reply typed to carry one Bond page of 现券 quotes.
 */
package com.selnoria.entity;

public class BondResult extends OtherResult<Bond> {
}
