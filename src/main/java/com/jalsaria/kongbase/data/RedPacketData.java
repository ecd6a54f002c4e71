/*
 * Empty Serializable type with no fields, so an instance carries no data and only its type can be
 * checked.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;

public class RedPacketData implements Serializable {
}
