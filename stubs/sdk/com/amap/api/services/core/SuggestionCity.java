/*
 * Stand-in for the AMap search SDK's SuggestionCity (not served by any registry): a city the
 * service suggests when a keyword finds nothing. The host's geocoder suggests none.
 */
package com.amap.api.services.core;

public class SuggestionCity {
}
