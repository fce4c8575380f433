/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.raldalix.model;

public class SafariCard {
}
