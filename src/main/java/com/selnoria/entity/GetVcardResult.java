/*
 * Server reply typed to carry a single GetVcard card.
 */
package com.selnoria.entity;

public class GetVcardResult extends OtherResult<GetVcard> {
}
