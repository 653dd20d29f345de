package com.lanveria.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.telephony.TelephonyManager;

import com.lanveria.constant.ConstantValue;

import java.lang.annotation.Annotation;

public class CommonUtils {

	public static String getAppName(Context context) {
		ApplicationInfo info = context.getApplicationInfo();
		return info.loadLabel(context.getPackageManager()).toString();
	}

	/**
	 * The annotation of type annotationClass on the class named className, or null when the class
	 * is missing or has none.
	 */
	public static Object getConcentrateAnotation(String className, Class<? extends Annotation> annotationClass) {
		try {
			return Class.forName(className).getAnnotation(annotationClass);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The SIM's carrier from its operator code: China Mobile 1, Unicom 2, Telecom 3, else 0.
	 */
	public static int getCurrentSimType(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm == null ? null : tm.getSimOperator();
		if (operator == null) {
			return ConstantValue.NO_SIMTYPE;
		}
		if (operator.equals("46000") || operator.equals("46002") || operator.equals("46004")
				|| operator.equals("46007") || operator.equals("46008")) {
			return ConstantValue.MOBILE_SIMTYPE;
		} else if (operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {
			return ConstantValue.UNICOM_SIMTYPE;
		} else if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
			return ConstantValue.TELE_SIMTYPE;
		}
		return ConstantValue.NO_SIMTYPE;
	}
}
