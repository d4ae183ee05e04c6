/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.zenrovik.sohateb.cart.api_model;

public class Unit {

}
