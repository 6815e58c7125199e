/*
 * Declares four enum constants: changed, active, came and gone, with no fields.
 */
package com.jaldalia.wiz.other;

public enum EventState {
	changed,
	active,
	came,
	gone,
	
}
