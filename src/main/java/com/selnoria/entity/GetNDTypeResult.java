/*
 * Server reply typed to carry the list of home-grid tags.
 */
package com.selnoria.entity;

import java.util.List;

public class GetNDTypeResult extends OtherResult<List<GetNDType>> {
}
