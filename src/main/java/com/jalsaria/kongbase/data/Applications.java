/*
 * A serializable wrapper around a list of Application; the list is null until something sets it.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;
import java.util.List;

public class Applications implements Serializable {
    List<Application> applications;

    public List<Application> getApplications() {
        return applications;
    }
}
