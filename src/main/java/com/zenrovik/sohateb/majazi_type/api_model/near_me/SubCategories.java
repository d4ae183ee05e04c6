/*
 * Declares an empty public class holding no fields or behaviour.
 */
package com.zenrovik.sohateb.majazi_type.api_model.near_me;

public class SubCategories {
}
