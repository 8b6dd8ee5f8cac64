/*
 * Adds no fields or behavior; it is a bare BaseModel subtype.
 */
package com.tv.education.mobile.live.model;

public class Result extends BaseModel {
}
