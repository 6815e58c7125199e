/*
 * Declares six enum constants, from executed to proj_mm, with no fields or methods.
 */
package com.jaldalia.wiz.other;

public enum ExecutionStage {
	executed,
	back_pushed,
	time_id,
	dest_pp,
	envl_mm,
	proj_mm
	
}
