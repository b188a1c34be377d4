package com.lanrerel.android.financial_calculator_plus;

public class FindArrayIndex {
    /**
     * Returns the index of the first element equal to t, or -1 otherwise. A null array gives -1,
     * and a null element throws NullPointerException.
     */
    public static int findIndex(String arr[], String t) {

        // Check if the array is not null
        if (arr == null) {
            return -1;
        }

        // Find length of the array
        int len = arr.length;
        int i = 0;

        // Traverse through the array
        while (i < len) {
            // If the element is found, return its index
            if (arr[i].equals(t)) {
                return i;
            }
            i = i + 1;
        }

        // If the element is not found, return -1
        return -1;
    }
}
