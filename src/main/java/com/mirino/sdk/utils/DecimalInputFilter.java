/*
 * Limits input to decimalDigits places after the first '.' or ',' already in the field, and blocks
 * a second separator.
 */
package com.mirino.sdk.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalInputFilter implements InputFilter {

	private int decimalDigits;

	public DecimalInputFilter(int decimalDigits) {
		this.decimalDigits = decimalDigits;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		int dsLength = dest.length();
		int dotindex = -1;
		//获取已输入的小数点的位置
		for (int i = 0; i < dsLength; i++) {
			char c = dest.charAt(i);
			if (c == '.' || c == ',') {
				dotindex = i;
				break;
			}
		}
		if (dotindex >= 0) {
			//当前已输入的字符包含小数点
			if (source.equals(".") || source.equals(",")) {
				//已输入的字符包含小数点,输入的文字也包括小数点,返回""
				return "";
			}
			// An edit that ends at or before the separator only changes the integer part, so it
			// passes unchanged.
			if (dend <= dotindex) {
				return null;
			}
			// The count includes the separator. With decimalDigits 2, "1.2" gives 2 and still
			// accepts a digit, while "1.23" gives 3 and rejects any more.
			int effectLength = dsLength - dotindex;
			if (effectLength > decimalDigits) {
				return "";//最多允许小数点后 = decimalDigits 位
			}
		}
		return null;
	}
}
