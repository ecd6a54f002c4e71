/*
 * An empty serializable type with no fields or methods.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;

public class AuthItem implements Serializable {
}
