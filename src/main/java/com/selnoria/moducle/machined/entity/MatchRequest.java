package com.selnoria.moducle.machined.entity;

/**
 * Body of QuoteServiceClient.updateQuoteStatus. Nothing in the app sends it, so its fields are
 * unknown.
 */
public class MatchRequest {
}
