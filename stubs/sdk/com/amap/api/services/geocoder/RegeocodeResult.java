/*
 * Stand-in for the AMap search SDK's RegeocodeResult (not served by any registry): the answer of a
 * reverse geocode request (the app starts none and reads nothing of it).
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
