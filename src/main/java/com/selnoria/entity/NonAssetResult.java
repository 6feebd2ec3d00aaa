/*
 * Server reply typed to carry one NonAsset page of 非标 quotes.
 */
package com.selnoria.entity;

public class NonAssetResult extends OtherResult<NonAsset> {
}
