package com.welbeno.welsara.icartoon.utils;

public class FactorialUtils {

    /**
     * Results overflow int from 13! (6227020800) upward. Negative n returns 1.
     */
    public static int factorial(int n) {
        if (n <= 1)     // 基线条件为 n == 1 或 n == 0
            return 1;
        else            // 递归条件
            return n * factorial(n - 1);
    }
}
