/*
 * LocalData wrapper around one Address; the field is final and is set once in the constructor.
 */
package com.jalsaria.kongbase.data;

import com.base.tools.LocalData;

public class LastUsedAddress extends LocalData<LastUsedAddress> {

    final Address address;

    public LastUsedAddress(Address address) {
        this.address = address;
    }

    public Address getAddress() {
        return address;
    }
}
