/*
 * Has no fields, so Gson maps any JSON object to an empty instance.
 */
package com.evnerel.Models.SubCategory;

public class SubCatData {
}
