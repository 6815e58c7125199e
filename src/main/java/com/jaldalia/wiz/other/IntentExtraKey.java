/*
 * Declares four enum constants: new_data_tag, request_code, result_code and data.
 */
package com.jaldalia.wiz.other;

public enum IntentExtraKey {
	new_data_tag,
	request_code,
	result_code,
	data,
	
}
