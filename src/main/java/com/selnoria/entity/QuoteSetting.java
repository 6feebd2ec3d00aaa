package com.selnoria.entity;

/**
 * The quote switch of a user (QuoteServiceClient.getSysuserQuoteStatus); no field of it is read
 */
public class QuoteSetting {
}
