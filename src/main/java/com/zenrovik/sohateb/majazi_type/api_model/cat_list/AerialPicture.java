/*
 * Declares no fields or methods, so it holds no data.
 */
package com.zenrovik.sohateb.majazi_type.api_model.cat_list;

public class AerialPicture {
}
