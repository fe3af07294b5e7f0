// Stand-in for Google Fit's Field (com.google.android.gms:play-services-fitness, not served here).
// Not the library: a named field of a data point.
package com.google.android.gms.fitness.data;

public class Field {

    public static final Field FIELD_STEPS = new Field("steps");

    private final String name;

    private Field(String name) {
        this.name = name;
    }
}
