/*
 * Declares two enum constants, back_click and ad_visi__set, with no fields or methods.
 */
package com.jaldalia.wiz.other;

public enum AdEvent {
	back_click,
	ad_visi__set
		
}
