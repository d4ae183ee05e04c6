/*
 * Declares no fields or methods, so its instances carry no state.
 */
package com.zenrovik.sohateb.model;

public class HomeButton {
}
