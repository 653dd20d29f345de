/*
 * Login and payment outcomes stored by LoginResult and PayResult.
 */
package com.lanveria.result;

public enum ResultEnum {
	
	LOGIN_SUCCESS, LOGIN_FAILED, LOGIN_CANCEL, PAY_SUCCESS, PAY_FAILED, PAY_CANCEL, PAY_LIMIT, PAYFAILEDMM;

}
