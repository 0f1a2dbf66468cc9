package com.evnerel.Models.Upcoming;

import com.evnerel.Models.homepage.SubCatDatum;

/** An upcoming sub-category: the same fields as the home page's. */
public class Datum extends SubCatDatum {
}
