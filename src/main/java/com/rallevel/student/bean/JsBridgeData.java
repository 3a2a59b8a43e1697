/*
 * Holds one string in the package-private field Data, which has a getter and no setter.
 */
package com.rallevel.student.bean;

public class JsBridgeData {
    String Data;

    public String getData() {
        return Data;
    }
}
