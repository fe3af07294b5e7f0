// Stand-in for Google Fit's DataPoint (com.google.android.gms:play-services-fitness, not served here).
// Not the library: one reading of a data type; the replacement's history holds none.
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;

public class DataPoint {

    private final DataType dataType;
    private final Map<Field, Value> values = new HashMap<>();

    DataPoint(DataType dataType) {
        this.dataType = dataType;
    }

    public DataType getDataType() {
        return dataType;
    }

    public Value getValue(Field field) {
        return values.get(field);
    }
}
