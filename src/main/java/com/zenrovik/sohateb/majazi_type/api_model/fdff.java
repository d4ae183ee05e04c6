/*
 * Declares an empty public class with no fields or methods.
 */
package com.zenrovik.sohateb.majazi_type.api_model;

public class fdff {
}
