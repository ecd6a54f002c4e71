/*
 * An immutable label and value pair; per AdOperationApi, the value is what goes to the server as
 * the operation.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;

public class AdOperation implements Serializable {
    String label;
    String value;

    public AdOperation(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
