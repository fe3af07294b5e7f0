// Stand-in for Google Fit's Value (com.google.android.gms:play-services-fitness, not served here).
// Not the library: the value of one field of a data point.
package com.google.android.gms.fitness.data;

public class Value {

    private final int value;

    Value(int value) {
        this.value = value;
    }

    public int asInt() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
