/*
 * Builds copies of int and String arrays with one element removed, throwing
 * IndexOutOfBoundsException for an index outside 0 to length-1; the input array is not written to.
 */
package com.cytatro.utils;

public class ArrayUtils {
    public static int[] removeIntAt(int[] array, int index) {
        final int N = array.length;
        if ((index < 0) || (index >= N)) {
            throw new IndexOutOfBoundsException("Index: " + index + ", Length: " + N);
        }
        int[] newArray = new int[N - 1];
        System.arraycopy(array, 0, newArray, 0, index);
        // For the last index the tail is empty, so the second copy is skipped: removing index 2
        // from {5,6,7} copies only {5,6}.
        if (index < newArray.length) {
            System.arraycopy(array, index + 1, newArray, index, N - index - 1);
        }
        return newArray;
    }
    public static String[] removeStringAt(String[] array, int index) {
        final int N = array.length;
        if ((index < 0) || (index >= N)) {
            throw new IndexOutOfBoundsException("Index: " + index + ", Length: " + N);
        }
        String[] newArray = new String[N - 1];
        int current = -1;
        for (int i = 0; i < N; i++) {
            if (i != index) {
                newArray[++current] = array[i];
            }
        }
        return newArray;
    }
}
