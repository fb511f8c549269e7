/*
 * Stand-in for the AMap search SDK's PoiItemDetail (not served by any registry): the detail of one
 * place (the app asks for none).
 */
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
