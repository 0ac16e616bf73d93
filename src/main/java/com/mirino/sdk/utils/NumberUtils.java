/*
 * Does decimal arithmetic, rounding and display formatting. The double overloads wrap each
 * argument with new BigDecimal(double), which takes the exact binary value, and convert the result
 * back to double. The BigDecimal overloads work on their arguments directly, and divide and round
 * use HALF_UP at the given scale.
 */
package com.mirino.sdk.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * get精度计算结果
 */
public class NumberUtils {
    //加法
    public static double add(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.add(b2).doubleValue();
    }

    //乘法
    public static double multiply(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.multiply(b2).doubleValue();
    }

    //减法
    public static double subtract(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.subtract(b2).doubleValue();
    }

    //除法
    public static double divide(double v1, double v2, int scale) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        // divide(1, 3, 2) returns 0.33; a zero divisor throws ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    //乘法
    public static BigDecimal multiply(BigDecimal v1, BigDecimal v2) {
        return v1.multiply(v2);
    }

    //减法
    public static BigDecimal subtract(BigDecimal v1, BigDecimal v2) {
        return v1.subtract(v2);
    }

    public static double round(double v1, int scale) {
        // The exact binary value is rounded, so round(2.675, 2) gives 2.67, because 2.675 is
        // stored as slightly less than 2.675.
        return new BigDecimal(v1).divide(new BigDecimal(1), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static BigDecimal add(BigDecimal v1, BigDecimal v2) {
        return v1.add(v2);
    }

    public static BigDecimal divide(BigDecimal v1, BigDecimal v2, int scale) {
        return v1.divide(v2, scale, BigDecimal.ROUND_HALF_UP);
    }

    public static String toPlainString(double v) {
        // Going through Double.toString keeps the shortest decimal form, so 1e10 prints as
        // "10000000000" rather than in exponent form.
        return new BigDecimal(Double.toString(v)).toPlainString();
    }

    public static BigDecimal round(BigDecimal v1, int scale) {
        return v1.divide(new BigDecimal(1), scale, BigDecimal.ROUND_HALF_UP);
    }

    //格式化，保留两位小数
    public static String formatFloat(float num) {
        // DecimalFormat takes the default locale's symbols, so the separator may be a comma;
        // 3.14159 gives "3.14" under a dot locale.
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(num);
    }

    public static String formatCount(int count) {
        // From 10000 up, the count is shown in units of ten thousand with one decimal place: 11100
        // gives 1.11, which prints "1.1万", and 15000 gives "1.5万".
        if (count >= 10000) {
            DecimalFormat format = new DecimalFormat("0.0");
            return format.format(count / 10000f) + "万";
        }
        return count + "";
    }

    public static void printExample(String[] args) {
        // Prints "1.1万".
        System.out.println(formatCount(11100));
    }


}
